/*
 * Robolectric tests of the home screen's three web tabs, their JavaScript bridges and link
 * handling, and of the three web activities. The tab helper clicks a bottom tab and finds that
 * tab's fragment by its class-name tag, then its WebView. The last helper reads the most recent
 * URL the WebView shadow recorded. Script calls the app makes into a page go through loadUrl with
 * javascript: URLs, so last also shows what the app answered a bridge call with. WebViewClient
 * callbacks are invoked directly on the client the shadow holds, and started activities are read
 * from the activity's shadow.
 */
package com.dk.loansmaket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import app.util.AppConstants;
import app.util.SessionManager;

import com.dk.TestSupport;
import com.dk.loansmaket.activity.ComWebActivity;
import com.dk.loansmaket.activity.HomeActivity;
import com.dk.loansmaket.activity.LoginActivity;
import com.dk.loansmaket.activity.WebActivity;
import com.dk.loansmaket.activity.WebActivityHasHeader;
import com.dk.loansmaket.fragment.OneFragment;
import com.dk.loansmaket.fragment.ThreeFragment;
import com.dk.loansmaket.fragment.TwoFragment;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** The web tabs and their bridges, the web screens, the AgentWeb screen. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {
    /**
     * JUnit applies this rule around every test in the class.
     */
    @org.junit.Rule
    public final org.junit.rules.TestRule settled = com.dk.TestSupport.settled();

    /**
     * TABS and FRAGS are parallel arrays, so index i pairs a tab button with the fragment class it
     * shows.
     */
    private static final int[] TABS = {R.id.tab1, R.id.tab2, R.id.tab3};
    private static final Class<?>[] FRAGS = {OneFragment.class, TwoFragment.class, ThreeFragment.class};

    private static WebView tab(HomeActivity h, int i) {
        Lm.click(h, TABS[i]);
        // The fragment must already be added under its class name once the click is handled.
        // Otherwise f is null and the next line throws.
        Fragment f = h.getSupportFragmentManager().findFragmentByTag(FRAGS[i].getName());
        return f.getView().findViewById(R.id.webView);
    }

    private static String last(WebView w) {
        return shadowOf(w).getLastLoadedUrl();
    }

    /** Web tabs: each bridge shows toasts, gives ('','') or opens login when logged out, opens login and ComWebActivity. */
    @Test
    public void tabBridges() throws Exception {
        HomeActivity h = Lm.home(false);
        for (int i = 0; i < 3; i++) {
            WebView w = tab(h, i);
            Lm.js(w, "showToast", "hi" + i);
            assertEquals("hi" + i, Lm.toast());
            Lm.js(w, "getUserId", 2);
            // With no user logged in, request type 2 is answered with two empty ids.
            assertEquals("javascript:setUserId('','')", last(w));
            Lm.next(h);
            Lm.js(w, "getUserId", 1);
            // Request type 1 opens the login screen instead of answering.
            assertEquals(LoginActivity.class.getName(), Lm.next(h));
            Lm.js(w, "goLoginPage");
            assertEquals(LoginActivity.class.getName(), Lm.next(h));
            Lm.js(w, "goWebActivity", "http://x/" + i);
            // Only the first two tabs start ComWebActivity from goWebActivity, and the assertion
            // that follows checks that nothing further was started in any tab.
            if (i < 2) {
                Intent c = shadowOf(h).getNextStartedActivity();
                assertEquals(ComWebActivity.class.getName(), c.getComponent().getClassName());
                assertEquals("http://x/" + i, c.getStringExtra("url"));
            }
            assertEquals(null, Lm.next(h));
        }
    }

    /** Web tabs: logged in the user goes to the page; the bottom bar follows the page; pull to refresh reloads, then refreshes the loaded page; tab 3 pushes the user after a load and on resume. */
    @Test
    public void tabRules() throws Exception {
        ActivityController<HomeActivity> c = Lm.homeC(true);
        HomeActivity h = c.get();
        // The apostrophe in O'Neil is escaped as \' so that it stays inside the single-quoted
        // script argument. The Java literal "\\'" produces that backslash.
        String me = "javascript:setUserId('7','O\\'Neil')";
        String[] urls = {AppConstants.HOME_URL, AppConstants.tabTwoUrl, AppConstants.tabThreeUrl};
        View bottom = h.findViewById(R.id.bottom1);
        for (int i = 0; i < 3; i++) {
            WebView w = tab(h, i);
            for (int type = 1; type <= 2; type++) {
                // Loading about:blank first means the check below can only pass if the bridge
                // pushed a fresh setUserId call.
                w.loadUrl("about:blank");
                Lm.js(w, "getUserId", type);
                assertEquals(me, last(w));
            }
            w.loadUrl(urls[i] + "?sub");
            // The bottom bar follows the URL given to onPageFinished: it is visible on the tab's
            // own URL and gone on any other site.
            shadowOf(w).getWebViewClient().onPageFinished(w, urls[i]);
            assertEquals(View.VISIBLE, bottom.getVisibility());
            w.loadUrl("http://elsewhere/");
            shadowOf(w).getWebViewClient().onPageFinished(w, "http://elsewhere/");
            assertEquals(View.GONE, bottom.getVisibility());
            if (i == 2) {
                // Tab 3 has pushed the user again after a page finished loading, even after an
                // unrelated site.
                assertEquals(me, last(w));
                SessionManager.getInstance(null).saveUserJson("");
                // After the stored user is cleared, a pause and resume makes tab 3 push empty ids.
                c.pause().resume();
                Lm.idle();
                assertEquals("javascript:setUserId('','')", last(w));
            }
        }
        WebView w = tab(h, 0);
        w.loadUrl(urls[0]);
        shadowOf(w).getWebViewClient().onPageFinished(w, urls[0]);
        // The pull-to-refresh container is the WebView's direct parent, so the touches go to it.
        View pull = (View) w.getParent();
        long t = SystemClock.uptimeMillis();
        // One down, two moves and an up, all at x 10, drag from y 10 to y 610 (600px down). Every
        // event carries the same time t.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 10, 10 + e[1], 0));
        }
        // Advancing the main looper by two seconds lets the refresh run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(urls[0], last(w));
        shadowOf(w).getWebViewClient().onPageFinished(w, urls[0]);
        // Once the reloaded page finishes, the tab calls refresh('') and clears the WebView cache.
        assertEquals("javascript:refresh('')", last(w));
        assertTrue(shadowOf(w).wasClearCacheCalled());
    }

    /** BACK and links: one press steps back one page in each tab and web screen; tab links to other sites open in ComWebActivity. */
    @Test
    public void backAndLinks() {
        HomeActivity h = Lm.home(false);
        String[] urls = {AppConstants.HOME_URL, AppConstants.tabTwoUrl, AppConstants.tabThreeUrl};
        for (int i = 0; i < 3; i++) {
            WebView w = tab(h, i);
            TestSupport.backOnce(w);
            // A page under the tab's own URL returns false, so the WebView loads it in place. A
            // link to another site returns true and is handed to ComWebActivity with its URL.
            assertFalse(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, urls[i] + "?sub"));
            assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "http://elsewhere.example/"));
            Intent c = shadowOf(h).getNextStartedActivity();
            assertEquals(ComWebActivity.class.getName(), c.getComponent().getClassName());
            assertEquals("http://elsewhere.example/", c.getStringExtra("url"));
        }
        Bundle b = new Bundle();
        // Both web screens receive the same "data" extra that webActivity uses.
        b.putSerializable("data", Lm.reset(false));
        for (Class<? extends Activity> c : Arrays.asList(WebActivity.class, WebActivityHasHeader.class)) {
            TestSupport.backOnce(Robolectric.buildActivity(c, new Intent().putExtras(b)).setup().get().findViewById(R.id.webView));
        }
    }

    /** WebActivity: loads entry 0 of "data" ("web_url" wins), keeps links inside, back goes back then finishes. */
    @Test
    public void webActivity() {
        Bundle b = new Bundle();
        b.putSerializable("data", Lm.reset(false));
        WebActivity a = Robolectric.buildActivity(WebActivity.class, new Intent().putExtras(b)).setup().get();
        WebView w = a.findViewById(R.id.webView);
        assertEquals(AppConstants.startPageUrl, last(w));
        // WebActivity returns true for a link and loads it itself, so the link becomes the last
        // loaded URL.
        assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "http://link/"));
        assertEquals("http://link/", last(w));
        back(a, w);
        // When both extras are present, "web_url" takes precedence over "data".
        b.putString("web_url", "http://other/");
        a = Robolectric.buildActivity(WebActivity.class, new Intent().putExtras(b)).setup().get();
        assertEquals("http://other/", last(a.findViewById(R.id.webView)));
    }

    private static void back(android.app.Activity a, WebView w) {
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // View has no public getter for its OnKeyListener, so it is read through reflection from
        // View's private mListenerInfo holder.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(w, "mListenerInfo"), "mOnKeyListener");
        shadowOf(w).setCanGoBack(true);
        // With history, BACK is consumed and goBack runs exactly once.
        assertTrue(keys.onKey(w, KeyEvent.KEYCODE_BACK, down));
        assertEquals(1, shadowOf(w).getGoBackInvocations());
        shadowOf(w).setCanGoBack(false);
        // Without history the listener returns false, which leaves BACK to the activity, and the
        // activity finishes.
        assertFalse(keys.onKey(w, KeyEvent.KEYCODE_BACK, down));
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /** WebActivityHasHeader: loads entry 0, shows the page title, links stay inside, the arrow goes back then finishes. */
    @Test
    public void webActivityHasHeader() {
        Bundle b = new Bundle();
        b.putSerializable("data", Lm.reset(false));
        WebActivityHasHeader a = Robolectric.buildActivity(WebActivityHasHeader.class, new Intent().putExtras(b)).setup().get();
        WebView w = a.findViewById(R.id.webView);
        assertEquals(AppConstants.startPageUrl, last(w));
        // Unlike WebActivity, this screen returns false and lets the WebView follow the link
        // itself.
        assertFalse(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "http://link/"));
        shadowOf(w).getWebViewClient().onPageFinished(w, AppConstants.startPageUrl);
        // The title text view lives next to the WebView in the same parent.
        TextView title = ((View) w.getParent()).findViewById(R.id.title_middle);
        assertEquals(w.getTitle(), title.getText().toString());
        shadowOf(w).setCanGoBack(true);
        // The left arrow goes back while there is history, and finishes the activity once there is
        // none.
        Lm.click((View) w.getParent(), R.id.img_left);
        assertEquals(1, shadowOf(w).getGoBackInvocations());
        shadowOf(w).setCanGoBack(false);
        Lm.click((View) w.getParent(), R.id.img_left);
        assertTrue(a.isFinishing());
    }

    /** ComWebActivity: shows the "url" extra (else the stored URL) in AgentWeb; back key and life-cycle reach the WebView. */
    @Test
    public void comWebActivity() {
        Lm.reset(false);
        // This stored URL is used only when no "url" extra is given, as with the first activity
        // built below.
        AppConstants.webPageUrl = "http://stored/";
        assertEquals("http://stored/", last(Lm.web(Robolectric.buildActivity(ComWebActivity.class).setup().get().getWindow().getDecorView())));
        ActivityController<ComWebActivity> c = Robolectric.buildActivity(ComWebActivity.class,
                new Intent().putExtra("url", "http://given/")).setup();
        WebView w = Lm.web(c.get().getWindow().getDecorView());
        ShadowWebView s = shadowOf(w);
        assertEquals("http://given/", s.getLastLoadedUrl());
        s.setCanGoBack(true);
        // onKeyDown passes BACK to AgentWeb, which goes back once when there is history.
        assertTrue(c.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, s.getGoBackInvocations());
        // Pause, resume and destroy on the activity each reach the WebView through AgentWeb's
        // life-cycle object.
        c.pause().resume().destroy();
        assertTrue(s.wasOnPauseCalled() && s.wasOnResumeCalled() && s.wasDestroyCalled());
    }
}
