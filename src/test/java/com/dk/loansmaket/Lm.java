/*
 * Test helpers shared by the loansmaket tests. reset() sets the static state the app reads to
 * known values pointing at the test server: the user, the session JSON, pageState, the DialogUtils
 * dialog field, the four page urls and the config bean. home() and homeC() then build a Home
 * screen from that config. Most of the other helpers drive the main looper: click, toast, next and
 * js idle it before the caller reads results, fastWait moves its clock, and dialog finds a shown
 * dialog.
 */
package com.dk.loansmaket;

import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.util.AppConstants;
import app.util.DialogUtils;
import app.util.GsonUtil2;
import app.util.SessionManager;

import com.dk.TestSupport;
import com.dk.loansmaket.activity.HomeActivity;
import com.dk.loansmaket.bean.GetConfigListBean;
import com.dk.loansmaket.bean.UserInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shared set-up of the loansmaket tests: fresh statics, a stored user, the config, a Home screen. */
final class Lm {
    /**
     * User JSON in the server's response shape: status SUCCESS, the user under t, an empty token
     * and count 0. reset(true) and the session store use this exact string, and NetTest swaps the
     * empty token for another one.
     */
    static final String USER = "{\"status\":\"SUCCESS\",\"t\":{\"count\":0,\"user\":"
            + "{\"userId\":7,\"token\":\"\",\"telphone\":\"13800138000\",\"name\":\"O'Neil\"}}}";

    private Lm() {
    }

    /** Logged out (or in as USER), config entries 0-3 in AppConstants as StartActivity leaves them. */
    static GetConfigListBean reset(boolean loggedIn) {
        // Every page url points at the page/ path of the shared test server, so tests can rebuild
        // the urls from entry 0.
        String base = TestSupport.server().baseUrl() + "page/";
        MyApplication.userInfo = loggedIn ? GsonUtil2.fromJson(USER, UserInfo.class) : null;
        // The session store gets the same user JSON, or an empty string when logged out, so a
        // launch restores exactly what userInfo holds.
        SessionManager.getInstance(null).saveUserJson(loggedIn ? USER : "");
        AppConstants.pageState = "2";
        try {
            // DialogUtils keeps a static dialog field; clearing it by reflection drops any dialog
            // reference left by an earlier test. A reflection failure becomes an AssertionError,
            // so set-up fails at once.
            Field d = DialogUtils.class.getDeclaredField("dialog");
            d.setAccessible(true);
            d.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        AppConstants.startPageUrl = base + "home.html";
        AppConstants.HOME_URL = base + "loans.html";
        AppConstants.tabTwoUrl = base + "cards.html";
        AppConstants.tabThreeUrl = base + "mine.html";
        // Builds comma-separated entries such as {"url":base+"home.html","name":"home"} for home,
        // loans, cards and mine, with no comma before the first. This gives the four-entry list
        // that both the urls and the tab names come from.
        StringBuilder t = new StringBuilder();
        for (String n : new String[]{"home", "loans", "cards", "mine"}) {
            t.append(t.length() == 0 ? "" : ",").append("{\"url\":\"").append(base).append(n)
                    .append(".html\",\"name\":\"").append(n).append("\"}");
        }
        // The parsed bean is stored on MyApplication and also returned, so callers can pass it as
        // the "data" extra.
        return MyApplication.configListBean = GsonUtil2.fromJson("{\"t\":[" + t + "]}", GetConfigListBean.class);
    }

    static HomeActivity home(boolean loggedIn) {
        return homeC(loggedIn).get();
    }

    /**
     * setup() runs create, start and resume, so the controller's Home is already on screen when
     * returned.
     */
    static ActivityController<HomeActivity> homeC(boolean loggedIn) {
        Bundle b = new Bundle();
        b.putSerializable("data", reset(loggedIn));
        return Robolectric.buildActivity(HomeActivity.class, new Intent().putExtras(b)).setup();
    }

    /** The first WebView under the view. */
    static WebView web(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = web(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    static void click(View root, int id) {
        // Idling after the click lets posted work such as fragment changes, dialogs and toasts run
        // before the caller asserts.
        root.findViewById(id).performClick();
        idle();
    }

    static String toast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The class name of the next activity the given one started (null: none). */
    static String next(Activity a) {
        // Idles first so pending starts are recorded. Intents without a component are skipped, but
        // none of them may be ACTION_VIEW; the class name of the first intent with a component is
        // returned.
        idle();
        Intent i;
        while ((i = shadowOf(a).getNextStartedActivity()) != null && i.getComponent() == null) {
            assertNotEquals(Intent.ACTION_VIEW, i.getAction());
        }
        return i == null ? null : i.getComponent().getClassName();
    }

    /** The last shown dialog holding a view with that id, waiting for it. */
    static Dialog dialog(int id) {
        // Each turn scans all shown dialogs and keeps the last one that is still showing and holds
        // the id, so a newer matching dialog replaces an older one.
        Dialog[] d = new Dialog[1];
        TestSupport.waitFor(() -> {
            for (Dialog x : ShadowDialog.getShownDialogs()) {
                if (x.isShowing() && x.findViewById(id) != null) {
                    d[0] = x;
                }
            }
            return d[0] != null;
        }, 10000);
        return d[0];
    }

    /** Waits while moving the main looper's clock 200 ms per turn (for the splash's delays). */
    static void fastWait(java.util.function.BooleanSupplier c) {
        TestSupport.waitFor(() -> {
            // Each poll moves the main looper 200 ms ahead before testing, so delayed splash tasks
            // come due while waitFor polls for up to 15000.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return c.getAsBoolean();
        }, 15000);
    }

    /** Calls a JavaScript-bridge method of the object registered as "android" on the test thread. */
    static void js(View webView, String name, Object... args) throws Exception {
        // Every public method with that name is invoked with the same arguments, overloads
        // included, so the arguments must fit each of them. Idling afterwards runs whatever the
        // bridge posted.
        Object bridge = shadowOf((WebView) webView).getJavascriptInterface("android");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
        idle();
    }
}
