package com.dk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (kept out of the default test run): starts the stand-in API server, launches
 * the StartActivity of the variant named by -Dapp (hxqb or loansmaket) through the manifest and
 * its Application, lets the splash run its course and prints the screen on top and its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.server();
        String app = System.getProperty("app", "hxqb");
        Class<? extends Activity> start = "loansmaket".equals(app)
                ? com.dk.loansmaket.activity.StartActivity.class
                : com.dk.hxqb.activity.StartActivity.class;
        Activity top = TestSupport.followNext(Robolectric.buildActivity(start).setup().get(), 30000);
        long until = System.currentTimeMillis() + 1500;
        TestSupport.waitFor(() -> System.currentTimeMillis() > until, 5000);
        System.out.println("On top: " + top.getClass().getName());
        System.out.println("Texts: " + TestSupport.texts(top.getWindow().getDecorView()));
        WebView web = top.findViewById(com.dk.hxqb.R.id.webView);
        if (web != null) {
            System.out.println("Page: " + shadowOf(web).getLastLoadedUrl());
        }
    }
}
