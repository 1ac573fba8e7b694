/*
 * Robolectric tests of the launch screen, StartActivity. The first test starts it with the user,
 * the five AppConstants page fields and the config list cleared. It checks that launch restores
 * the same user, writes the four page URLs under the test server's page/ path, loads four config
 * items and sets pageState to "2". Home must then open and the splash finish. A second test
 * destroys the splash before its delay ends, and a third runs with the server down, expecting Home
 * anyway plus a fixed toast.
 */
package com.dk.hxqb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import android.os.Looper;
import app.util.AppConstants;
import com.dk.TestSupport;
import com.dk.hxqb.activity.*;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Launch. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @org.junit.Rule
    public final org.junit.rules.TestRule settled = com.dk.TestSupport.settled();


    /** Launch: user, config and pretend switch stored, Home opened. */
    @Test
    public void launchLoadsConfigAndOpensHome() {
        // The id is read before MyApplication.user is nulled, so the later assertion shows launch
        // loaded the user again rather than keeping the old object.
        int id = Hx.login().getT().getUser().getUserId();
        MyApplication.user = null;
        String b = TestSupport.server().baseUrl() + "page/";
        // The chained assignment blanks all five fields, so the URL and pageState checks below
        // pass only if launch writes them.
        AppConstants.pageState = AppConstants.startPageUrl = AppConstants.HOME_URL = AppConstants.tabTwoUrl = AppConstants.tabThreeUrl = "";
        MyApplication.configList = null;
        StartActivity start = Hx.start(StartActivity.class, null);
        assertEquals(id, MyApplication.user.getT().getUser().getUserId());
        assertTrue(TestSupport.followNext(start, 10000) instanceof HomeActivity);
        assertTrue(start.isFinishing());
        assertEquals(Arrays.asList(b + "home.html", b + "loans.html", b + "cards.html", b + "mine.html"),
                Arrays.asList(AppConstants.startPageUrl, AppConstants.HOME_URL, AppConstants.tabTwoUrl, AppConstants.tabThreeUrl));
        assertEquals(4, MyApplication.configList.getT().size());
        assertEquals("2", AppConstants.pageState);
    }

    /** Launch: a splash closed before its delay ends opens nothing later. */
    @Test
    public void closedSplashOpensNothing() {
        Hx.reset();
        AppConstants.pageState = "";
        ActivityController<StartActivity> c = Robolectric.buildActivity(StartActivity.class).setup();
        // pageState "2" is the sign that the config step is done; destroying after that and then
        // idling the main looper for 3 seconds lets any delayed start come due, which must find
        // nothing to start.
        TestSupport.waitFor(() -> "2".equals(AppConstants.pageState), 10000);
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }

    /** Launch: a failed request still opens Home. */
    @Test
    public void failedConfigStillOpensHome() {
        Hx.reset();
        TestSupport.serverDown(() -> {
            StartActivity start = Hx.start(StartActivity.class, null);
            Intent[] next = new Intent[1];
            // A one-element array lets the lambda keep the intent it finds, since a lambda can
            // only capture effectively final locals.
            TestSupport.waitFor(() -> (next[0] = shadowOf(start).getNextStartedActivity()) != null, 10000);
            assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
            assertTrue(start.isFinishing());
            assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        });
    }
}
