/*
 * Robolectric tests of the three web tabs in HomeActivity, each a fragment holding a WebView with
 * a JavaScript bridge named android. The Loads shadow records every URL given to loadUrl,
 * including javascript: calls it does not pass on. Tests read what the tabs sent to pages through
 * last() and through the return values of js() and pull(). tab() builds HomeActivity once per
 * test, clicks a tab and checks that tab's configured URL was loaded, and open() fakes a
 * navigation. The tests cover the title, bottom bar and back arrow following the current page,
 * pull to refresh, link routing, pushing the user to tab three, and the bridge methods logged out
 * and in.
 */
package com.dk.hxqb;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import android.view.*;
import android.webkit.*;
import app.util.AppConstants;
import com.dk.TestSupport;
import com.dk.hxqb.activity.*;
import com.dk.hxqb.bean.UserInfoBean;
import com.dk.hxqb.fragment.*;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowWebView;

/** Web tabs 1-3. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebTabsTest.Loads.class)
public class WebTabsTest {
    @org.junit.Rule
    public final org.junit.rules.TestRule settled = com.dk.TestSupport.settled();

    /**
     * Fragment classes in tab order; their class names are the tags page() finds them by.
     */
    private static final Class<?>[] TABS = {OneFragment.class, TwoFragment.class, ThreeFragment.class};
    private ActivityController<HomeActivity> home;
    private String[] urls;

    @Implements(WebView.class)
    public static class Loads extends ShadowWebView {
        /**
         * Static so every shadow instance Robolectric creates writes to one list; setUp clears it
         * before each test.
         */
        static final List<String> URLS = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            URLS.add(url);
            // javascript: URLs are only recorded, so the shadow's last loaded URL stays the last
            // real page.
            if (!url.startsWith("javascript:")) {
                super.loadUrl(url);
            }
        }
    }

    private static String last() {
        // Throws if nothing has been loaded yet.
        return Loads.URLS.get(Loads.URLS.size() - 1);
    }

    @Before
    public void setUp() {
        Hx.reset();
        Loads.URLS.clear();
        String b = TestSupport.server().baseUrl() + "page/";
        // Set before HomeActivity is built in tab(), so each tab loads these page URLs; index i
        // matches TABS[i] and the tab views in tab().
        urls = new String[]{AppConstants.HOME_URL = b + "loans.html", AppConstants.tabTwoUrl = b + "cards.html",
                AppConstants.tabThreeUrl = b + "mine.html"};
    }

    private WebView tab(int i) {
        // home is built on the first call and kept for the rest of the test; clearing started
        // intents drops whatever setup launched, so later checks see only new starts.
        if (home == null) {
            home = Robolectric.buildActivity(HomeActivity.class).setup();
            Hx.app().clearNextStartedActivities();
        }
        Hx.click(home.get().findViewById(new int[]{R.id.tab1, R.id.tab2, R.id.tab3}[i]));
        WebView w = page(i).findViewById(R.id.webView);
        assertTrue(Loads.URLS.contains(urls[i]));
        return w;
    }

    private View page(int i) {
        return home.get().getSupportFragmentManager().findFragmentByTag(TABS[i].getName()).getView();
    }

    private boolean bar() {
        return Hx.on(home.get().findViewById(R.id.bottom1));
    }

    private static String js(WebView w, String name, Object... args) throws Exception {
        int n = Loads.URLS.size();
        Object bridge = shadowOf(w).getJavascriptInterface("android");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.isAnnotationPresent(JavascriptInterface.class)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
                Hx.idle();
                return Loads.URLS.size() > n ? Loads.URLS.get(n) : null;
            }
        }
        fail(name);
        return null;
    }

    private static void open(WebView w, String url) {
        shadowOf(w).pushEntryToHistory(url);
        shadowOf(w).getWebViewClient().onPageFinished(w, url);
    }

    private static int pull(View page) {
        View s = page.findViewById(R.id.smartLayout);
        int n = Loads.URLS.size();
        // A down at y 0 and an up at y 500 act as a pull-down gesture; the looper then runs for a
        // second so a refresh can happen, and the number of URLs loaded meanwhile is returned.
        s.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        s.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 500, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return Loads.URLS.size() - n;
    }

    /** Tabs 1-2: title, bar, arrow and refresh follow the page; back; pull reloads, then refreshes the loaded page. */
    @Test
    public void tabsOneTwoFollowPages() {
        for (int i = 0; i < 2; i++) {
            WebView w = tab(i);
            View p = page(i);
            String other = urls[i] + "x/other.html";
            open(w, urls[i]);
            // about:blank stands in for a page off the tab's own site.
            open(w, "about:blank");
            assertEquals(w.getTitle(), Hx.text(p.findViewById(R.id.title_middle)));
            assertFalse(bar());
            // On a page off the site, pulling must load nothing.
            assertEquals(0, pull(p));
            Hx.click(p.findViewById(R.id.img_left));
            assertEquals(urls[i], w.getUrl());
            open(w, other);
            assertTrue(bar());
            assertFalse(Hx.on(p.findViewById(R.id.img_left)));
            Hx.back(w);
            assertEquals(urls[i], w.getUrl());
            // Back on the tab's own page, a pull reloads exactly one URL, the tab URL. Finishing
            // that page then sends refresh('') by JavaScript, and history is expected to be
            // cleared.
            assertEquals(1, pull(p));
            assertEquals(urls[i], last());
            shadowOf(w).getWebViewClient().onPageFinished(w, urls[i]);
            assertEquals("javascript:refresh('')", last());
            assertFalse(w.canGoBack());
        }
    }

    /** Tabs 1-3: one BACK press steps back one page; links to other sites open in ComWebActivity, own-site links stay. */
    @Test
    public void backAndLinks() {
        for (int i = 0; i < 3; i++) {
            WebView w = tab(i);
            TestSupport.backOnce(w);
            // A URL under the tab's own URL returns false, letting the WebView load it; another
            // site returns true and starts ComWebActivity with that URL as the url extra.
            assertFalse(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, urls[i] + "x/own.html"));
            assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "http://elsewhere.example/"));
            Intent next = Hx.app().getNextStartedActivity();
            assertEquals(ComWebActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("http://elsewhere.example/", next.getStringExtra("url"));
        }
    }

    /** Tab 3: bars by page; pushes the user after each page and on resume. */
    @Test
    public void tabThreePushesUser() {
        UserInfoBean.TBean.UserBean u = Hx.login().getT().getUser();
        WebView w = tab(2);
        open(w, urls[2]);
        // Once the tab's own page finishes, the user's id and token are pushed by calling
        // setUserId.
        assertEquals("javascript:setUserId('" + u.getUserId() + "','" + u.getToken() + "')", last());
        open(w, "about:blank");
        assertFalse(bar());
        assertFalse(Hx.on(page(2).findViewById(R.id.ll_head)));
        Hx.back(w);
        assertEquals(urls[2], w.getUrl());
        shadowOf(w).getWebViewClient().onPageFinished(w, urls[2]);
        assertTrue(Hx.on(page(2).findViewById(R.id.ll_head)));
        Hx.logout();
        // Pausing and resuming after logout must push an empty id and token.
        home.pause().resume();
        assertEquals("javascript:setUserId('','')", last());
    }

    /** Bridge logged out: toast, blank user or login, login page, web screen. */
    @Test
    public void bridgeLoggedOut() throws Exception {
        for (int i = 0; i < 3; i++) {
            WebView w = tab(i);
            open(w, urls[i]);
            js(w, "showToast", "hi" + i);
            assertEquals("hi" + i, Hx.toast());
            // Logged out, getUserId with 2 pushes an empty user, while with 1 it loads nothing and
            // starts LoginActivity.
            assertEquals("javascript:setUserId('','')", js(w, "getUserId", 2));
            assertNull(js(w, "getUserId", 1));
            assertEquals(LoginActivity.class.getName(), Hx.next());
            js(w, "goLoginPage");
            assertEquals(LoginActivity.class.getName(), Hx.next());
            // goWebActivity is checked on tabs one and two only.
            if (i < 2) {
                js(w, "goWebActivity", urls[0]);
                Intent next = Hx.app().getNextStartedActivity();
                assertEquals(ComWebActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(urls[0], next.getStringExtra("url"));
            }
        }
    }

    /** Bridge logged in: getUserId pushes the user to own pages. */
    @Test
    public void bridgeLoggedIn() throws Exception {
        UserInfoBean.TBean.UserBean u = Hx.login().getT().getUser();
        for (int i = 0; i < 3; i++) {
            WebView w = tab(i);
            open(w, urls[i]);
            assertEquals("javascript:setUserId('" + u.getUserId() + "','" + u.getToken() + "')", js(w, "getUserId", 1));
            open(w, "about:blank");
            // On a page off the tab's site, getUserId(2) loads nothing even when logged in.
            assertNull(js(w, "getUserId", 2));
        }
    }
}
