/*
 * Shared state and UI helpers for the hxqb tests. reset starts the test API server once and clears
 * the user. login runs the real check-code and login calls against that server and stores the
 * result. The rest click, press BACK, read toasts and texts and wait on dialogs, running the main
 * looper so posted work takes effect.
 */
package com.dk.hxqb;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import android.content.Intent;
import android.view.*;
import android.webkit.WebView;
import android.widget.TextView;
import app.util.*;
import com.dk.TestSupport;
import com.dk.hxqb.bean.UserInfoBean;
import com.dk.hxqb.httpUtils.api.ApiModel;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/** Helpers shared by the hxqb tests. */
final class Hx {
    static final String TEL = "13800138000";

    static void reset() {
        TestSupport.server();
        MyApplication.user = null;
    }

    static UserInfoBean login() {
        reset();
        boolean[] sent = {false};
        UserInfoBean[] u = {null};
        // One-element arrays let the lambdas set results; the code the server recorded for TEL is
        // sent back, so login must follow the send.
        ApiModel.getInstance().SendCheckCode(Encryptor.encrypt("{\"telphone\":\"" + TEL + "\",\"type\":1}")).subscribe(b -> sent[0] = true);
        TestSupport.waitFor(() -> sent[0], 5000);
        ApiModel.getInstance().login(TEL, TestSupport.server().lastCode(TEL)).subscribe(b -> u[0] = b);
        TestSupport.waitFor(() -> u[0] != null, 5000);
        // Saves the user JSON through SessionManager as well as setting the static user, which is
        // what logout and stored act on.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveUserJson(GsonUtil2.toJson(u[0]));
        return MyApplication.user = u[0];
    }

    static void logout() {
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveUserJson("");
        MyApplication.user = null;
    }

    static String stored() {
        return SessionManager.getInstance(RuntimeEnvironment.getApplication()).getUserJson();
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    static void click(View v) {
        // Fails unless a click listener handled the click, then runs what it posted.
        assertTrue(v.performClick());
        idle();
    }

    static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** BACK to a view's own key listener (a WebView hands dispatchKeyEvent to its engine). */
    static void back(View v) {
        // Reads the listener by reflection and asserts that the DOWN press was consumed; no UP is
        // sent.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(v, "mListenerInfo"), "mOnKeyListener");
        assertTrue(keys.onKey(v, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle();
    }

    /**
     * Idles first, so a toast posted to the main looper has been shown.
     */
    static String toast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static boolean on(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static String next() {
        Intent i = app().getNextStartedActivity();
        // Null when nothing was started, the intent's text when it has no component, and otherwise
        // the target class name.
        return i == null ? null : i.getComponent() == null ? i.toString() : i.getComponent().getClassName();
    }

    static Dialog dialog(int id) {
        Dialog[] d = new Dialog[1];
        // Waits up to 10 s for a showing dialog that contains the view, since some dialogs appear
        // only after a server reply.
        TestSupport.waitFor(() -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing()
                && d[0].findViewById(id) != null, 10000);
        return d[0];
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        return org.robolectric.Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Depth-first search that returns the first WebView found, or null.
     */
    static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }
}
