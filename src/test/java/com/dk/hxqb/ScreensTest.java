/*
 * Robolectric tests of the settings, about, business-cooperation and two web screens. The settings
 * tests check that logout is hidden when logged out. Logout must clear the stored user, finish
 * both itself and an earlier HomeActivity, and start a new HomeActivity with a data extra. The
 * titled-screen loop checks each title and that the back arrow finishes the screen. The web tests
 * load a URL from extras (a config bean or a plain string) or from AppConstants.webPageUrl, then
 * seed WebView history through the shadow. Back must first step to the previous page and only then
 * close the screen.
 */
package com.dk.hxqb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.Intent;
import android.view.*;
import android.webkit.WebView;
import app.util.*;
import com.dk.TestSupport;
import com.dk.hxqb.activity.*;
import com.dk.hxqb.bean.GetConfigListBean;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Settings and other screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @org.junit.Rule
    public final org.junit.rules.TestRule settled = com.dk.TestSupport.settled();

    private String page;

    @Before
    public void setUp() {
        Hx.reset();
        page = TestSupport.server().baseUrl() + "page/";
    }

    /**
     * Builds an explicit intent against the Robolectric application so extras can be attached
     * before the start.
     */
    private static Intent intent(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    /** Settings logged out: no logout; sub-screens open. */
    @Test
    public void settingsLoggedOut() {
        SetActivity s = Hx.start(SetActivity.class, null);
        assertFalse(Hx.on(s.findViewById(R.id.tvConfirm)));
        Hx.click(s.findViewById(R.id.ll_gywm));
        assertEquals(AboutActivity.class.getName(), Hx.next());
        Hx.click(s.findViewById(R.id.ll_swhz));
        assertEquals(SwhzActivity.class.getName(), Hx.next());
    }

    /** Settings: logout clears the user, reopens Home. */
    @Test
    public void logout() {
        HomeActivity old = Hx.start(HomeActivity.class, null);
        Hx.login();
        SetActivity s = Hx.start(SetActivity.class, null);
        // Dropping the intents queued by the earlier starts makes the intent read after logout the
        // one logout itself started.
        Hx.app().clearNextStartedActivities();
        assertTrue(Hx.on(s.findViewById(R.id.tvConfirm)));
        Hx.click(s.findViewById(R.id.tvConfirm));
        assertNull(MyApplication.user);
        assertEquals("", Hx.stored());
        Intent home = shadowOf(s).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The new HomeActivity is expected to carry a data extra.
        assertTrue(home.hasExtra("data"));
        assertTrue(s.isFinishing());
        assertTrue(old.isFinishing());
    }

    /** Titled screens close by their back arrow. */
    @Test
    public void titledScreens() {
        Object[][] screens = {{AboutActivity.class, "关于我们"}, {SwhzActivity.class, "商务合作"}, {SetActivity.class, "设置"}};
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked")
            Activity a = Hx.start((Class<Activity>) s[0], null);
            assertEquals(s[1], Hx.text(a.findViewById(R.id.title_middle)));
            // Only AboutActivity has the fixed name-and-version text, as the first child of its
            // content view.
            if (s[0] == AboutActivity.class) {
                assertEquals("贷款超市\nV1.0", Hx.text(((ViewGroup) a.findViewById(R.id.content)).getChildAt(0)));
            }
            View back = a.findViewById(R.id.img_left);
            assertTrue(Hx.on(back));
            Hx.click(back);
            assertTrue(a.isFinishing());
        }
    }

    /** WebActivityHasHeader: page from extras, one BACK press steps back once, title from page, arrow back then close. */
    @Test
    public void webActivityHasHeader() {
        // A one-item config list parsed from JSON serves as the data extra; the screen is expected
        // to load that item's url.
        GetConfigListBean config = GsonUtil2.fromJson("{\"t\":[{\"url\":\"" + page + "home.html\"}]}", GetConfigListBean.class);
        View c = Hx.start(WebActivityHasHeader.class, intent(WebActivityHasHeader.class).putExtra("data", config)).findViewById(R.id.content);
        assertEquals(page + "home.html", shadowOf(Hx.webView(c)).getLastLoadedUrl());
        TestSupport.backOnce(Hx.webView(c));
        WebActivityHasHeader a = Hx.start(WebActivityHasHeader.class, intent(WebActivityHasHeader.class).putExtra("web_url", page + "a.html"));
        c = a.findViewById(R.id.content);
        WebView w = Hx.webView(c);
        assertEquals(page + "a.html", shadowOf(w).getLastLoadedUrl());
        // Pushing a then b makes b current with a behind it, so one back step lands on a.
        shadowOf(w).pushEntryToHistory(page + "a.html");
        shadowOf(w).pushEntryToHistory(page + "b.html");
        // Firing onPageFinished by hand makes the screen copy the WebView title into its header.
        shadowOf(w).getWebViewClient().onPageFinished(w, page + "b.html");
        assertEquals(w.getTitle(), Hx.text(c.findViewById(R.id.title_middle)));
        // The first arrow click steps back in history and leaves the screen open; the second, with
        // no history left, finishes it.
        Hx.click(c.findViewById(R.id.img_left));
        assertEquals(page + "a.html", w.getUrl());
        assertFalse(a.isFinishing());
        Hx.click(c.findViewById(R.id.img_left));
        assertTrue(a.isFinishing());
    }

    /** ComWebActivity: page from extra or store; back goes back, then closes. */
    @Test
    public void comWebActivity() {
        AppConstants.webPageUrl = page + "stored.html";
        // Started with no extras, the screen loads the URL stored in AppConstants.webPageUrl.
        assertEquals(AppConstants.webPageUrl, shadowOf(Hx.webView(Hx.start(ComWebActivity.class, null).getWindow().getDecorView())).getLastLoadedUrl());
        ComWebActivity a = Hx.start(ComWebActivity.class, intent(ComWebActivity.class).putExtra("url", page + "a.html"));
        WebView w = Hx.webView(a.getWindow().getDecorView());
        assertEquals(page + "a.html", shadowOf(w).getLastLoadedUrl());
        shadowOf(w).pushEntryToHistory(page + "a.html");
        shadowOf(w).pushEntryToHistory(page + "b.html");
        // The first back goes from b to a and the screen stays; the second finishes it.
        Hx.back(a);
        assertEquals(page + "a.html", w.getUrl());
        assertFalse(a.isFinishing());
        Hx.back(a);
        assertTrue(a.isFinishing());
    }
}
