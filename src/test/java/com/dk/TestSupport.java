package com.dk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import app.util.AppConstants;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.ApiServer;

/** Test helpers: one stand-in API server for the test JVM, waiting on the main looper, following started activities. */
public final class TestSupport {

    private static ApiServer server;

    private TestSupport() {
    }

    /** Starts the stand-in API server once (on the port of api.base.url) and points the app's fixed image URL at it. */
    public static synchronized ApiServer server() {
        if (server == null) {
            server = ApiServer.start(Integer.getInteger("stub.port", 8777));
            AppConstants.launchImageUrl = server.baseUrl() + "img/launch_jp.png";
        }
        return server;
    }

    /** Runs the action while the stand-in API server is down (requests fail), then starts it again. */
    public static synchronized void serverDown(Runnable action) {
        server().stop();
        try {
            action.run();
        } finally {
            server = null;
            server();
        }
    }

    /**
     * A rule that, after each test, waits for the app's plain worker threads (update check, APK
     * download) to end and runs what they and the screens posted (delayed frames included), so
     * nothing lands in the next test's set-up.
     */
    public static TestRule settled() {
        return new ExternalResource() {
            @Override
            protected void after() {
                waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                        .noneMatch(t -> t.isAlive() && t.getName().startsWith("Thread-")), 15000);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
        };
    }

    /** Runs the main looper (real time and its clock) until the condition holds. */
    public static void waitFor(BooleanSupplier condition, long millis) {
        long deadline = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity to start another one, then creates, starts and resumes that one. */
    public static Activity followNext(Activity from, long millis) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, millis);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
            return Robolectric.buildActivity(cls, next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** One BACK press (down, then up) to the WebView's key listener, three pages deep, steps back one page. */
    public static void backOnce(WebView w) {
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(w, "mListenerInfo"), "mOnKeyListener");
        for (String page : new String[]{"http://h/1", "http://h/2", "http://h/3"}) {
            shadowOf(w).pushEntryToHistory(page);
        }
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            keys.onKey(w, KeyEvent.KEYCODE_BACK, new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
        assertEquals("http://h/2", w.getUrl());
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
