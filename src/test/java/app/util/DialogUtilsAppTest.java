/*
 * Covers the non-dialog helpers of DialogUtils: encrypted common request parameters, activity
 * navigation, version lookups, keyboard hiding, opening WeChat and APK download. The
 * request-parameter test sets the static MyApplication.userInfo, and tearDown clears it after
 * every test. The download test fetches from TestSupport's server. It polls with waitFor because
 * the download finishes off the test thread and reports through its progress dialog.
 */
package app.util;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dk.TestSupport;
import com.dk.loansmaket.MyApplication;
import com.dk.loansmaket.activity.LoginActivity;
import com.dk.loansmaket.bean.UserInfo;

import java.io.File;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** DialogUtils: request params, navigation, app info, keyboard, WeChat, APK download. */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilsAppTest {
    /**
     * Applies TestSupport's settled rule around every test in this class.
     */
    @org.junit.Rule
    public final org.junit.rules.TestRule settled = com.dk.TestSupport.settled();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test, so each test gets its own freshly started
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void tearDown() {
        // userInfo is static, so a logged-in user left here would carry over into later tests.
        MyApplication.userInfo = null;
    }

    /**
     * Reverses buildRequestParams: it Base64-decodes the string, AES-decrypts it with the shared
     * key and parses the UTF-8 plaintext as JSON. A wrong key, mode or padding throws here and
     * fails the test.
     */
    private static JSONObject params() throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec("dk2018loanmarket".getBytes(UTF_8), "AES"));
        return new JSONObject(new String(c.doFinal(Base64.getDecoder().decode(DialogUtils.buildRequestParams())), UTF_8));
    }

    /** Common request params: encrypted token and userId of the user (blank when logged out or without a token), time, appType 1. */
    @Test
    public void requestParams() throws Exception {
        JSONObject out = params();
        // Logged out, token and userId are present as empty strings; getString would throw if a
        // key were missing.
        assertEquals("", out.getString("token"));
        assertEquals("", out.getString("userId"));
        assertEquals(1, out.getInt("appType"));
        // The timestamp is in current milliseconds, and the 60 s window only allows for the time
        // between building and checking.
        assertTrue(Math.abs(System.currentTimeMillis() - out.getLong("timestamp")) < 60000);
        // Nested t.user JSON yields a user with id 7 and token tk, and userId is then read back as
        // a number.
        MyApplication.userInfo = GsonUtil2.fromJson("{\"t\":{\"user\":{\"userId\":7,\"token\":\"tk\"}}}", UserInfo.class);
        assertEquals("tk", params().getString("token"));
        assertEquals(7, params().getInt("userId"));
        // A user without a token still gets a blank token.
        MyApplication.userInfo = GsonUtil2.fromJson("{\"t\":{\"user\":{\"userId\":7}}}", UserInfo.class);
        assertEquals("", params().getString("token"));
    }

    /** Navigation: by class with the Bundle; from the application in a new task; for a result with its code. */
    @Test
    public void navigation() {
        Bundle b = new Bundle();
        b.putString("url", "u");
        DialogUtils.startActivity(activity, LoginActivity.class, b);
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(app, LoginActivity.class), i.getComponent());
        assertEquals("u", i.getStringExtra("url"));
        // Started from an activity, the intent must not carry FLAG_ACTIVITY_NEW_TASK.
        assertEquals(0, i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // An application context is not an activity, so starting from it needs
        // FLAG_ACTIVITY_NEW_TASK, which the helper must add.
        DialogUtils.startActivity(app, LoginActivity.class, null);
        assertTrue((shadowOf(app).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        DialogUtils.startActivityForResult(activity, LoginActivity.class, b, 5);
        ShadowActivity.IntentForResult r = shadowOf(activity).getNextStartedActivityForResult();
        // The request code 5 and the Bundle extras must both reach the result intent.
        assertEquals(5, r.requestCode);
        assertEquals("u", r.intent.getStringExtra("url"));
    }

    /** Version code and name from the manifest; hideKeyboard hides the soft input. */
    @Test
    public void versionAndKeyboard() {
        // Version code 1 and name 1.0 come from the manifest the test build uses.
        assertEquals(1, DialogUtils.getVersionCode(activity));
        assertEquals("1.0", DialogUtils.getVersionName(activity));
        EditText e = new EditText(activity);
        activity.setContentView(e);
        InputMethodManager imm = activity.getSystemService(InputMethodManager.class);
        // The soft input is shown first, so the later false assertion proves hideKeyboard hid it.
        imm.showSoftInput(e, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        DialogUtils.hideKeyboard(activity, e);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    /** openWechat: missing, showToast toasts it; installed, its LauncherUI starts in a new task. */
    @Test
    public void openWechat() {
        // With checkActivities(true), starting an intent that no installed activity resolves
        // throws, which drives the missing-app branch.
        shadowOf(app).checkActivities(true);
        DialogUtils.openWechat(app);
        // The toast is posted, so the main looper is idled before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("检查到您手机没有安装微信，请安装后使用该功能", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        launcher.addCategory(Intent.CATEGORY_DEFAULT);
        // Registers LauncherUI with a MAIN filter in the LAUNCHER and DEFAULT categories so the
        // package manager can resolve the launch intent.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(wechat);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(wechat, launcher);
        DialogUtils.openWechat(app);
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(wechat, i.getComponent());
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** downloadAndInstall: without storage it only closes; else the APK is written with progress, then (not signed like the app) deleted. */
    @Test
    public void downloadAndInstall() {
        // The APK is expected at downloadDir followed directly by the file name.
        File apk = new File(DialogUtils.downloadDir + "app.apk");
        String url = TestSupport.server().baseUrl() + "apk/app.apk";
        // With external storage removed, only the dialog's closing is expected, and no file is
        // written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        DialogUtils.downloadAndInstall(activity, url, "app");
        ProgressDialog none = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The work is asynchronous, so the test waits up to 5 s for the dialog to close.
        TestSupport.waitFor(() -> !none.isShowing(), 5000);
        assertFalse(apk.exists());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DialogUtils.downloadAndInstall(activity, url, "app");
        ProgressDialog pd = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Done when the progress max is positive, the progress has reached it and the file length
        // equals it, which means progress counts the bytes written.
        TestSupport.waitFor(() -> pd.getMax() > 0 && pd.getProgress() == pd.getMax() && apk.length() == pd.getMax(), 10000);
        // The downloaded APK is not signed like the app, so it is deleted and the dialog then
        // closes.
        TestSupport.waitFor(() -> !apk.exists() && !pd.isShowing(), 10000);
        // No installer activity is started for the rejected APK.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
