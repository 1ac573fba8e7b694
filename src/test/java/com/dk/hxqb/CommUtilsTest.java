/*
 * Exercises CommUtils on a plain Robolectric activity: its dialogs, the password keypad, formats,
 * the encrypted key parameters and the device and navigation helpers. The test class is itself the
 * confirm and password listener passed to the dialogs. Each callback appends one word to log, so a
 * test checks its whole click sequence with one string at its end.
 */
package com.dk.hxqb;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import android.content.*;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.*;
import app.util.GsonUtil2;
import com.dk.TestSupport;
import com.dk.hxqb.activity.LoginActivity;
import com.dk.hxqb.bean.UserInfoBean;
import com.dk.hxqb.util.CommUtils;
import com.dk.loansmaket.view.DownLoadProgressbar;
import java.util.*;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import listener.*;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

/** CommUtils helpers. */
@RunWith(RobolectricTestRunner.class)
public class CommUtilsTest implements ConfirmListener, PasswordInputListener {
    /**
     * Waits after each test for app worker threads and posted frames, so the APK download cannot
     * spill into the next test.
     */
    @org.junit.Rule
    public final org.junit.rules.TestRule settled = com.dk.TestSupport.settled();

    private final StringBuilder log = new StringBuilder();

    @Override
    public void onConfirm(DialogInterface d) {
        log.append("ok ");
    }

    @Override
    public void onCancel(DialogInterface d) {
        log.append("no ");
    }

    @Override
    public void onInputFinished(String password) {
        log.append(password).append(' ');
    }

    @Override
    public void onCancel() {
        log.append("cancel ");
    }

    @Override
    public void onForgetPassword() {
        log.append("forgot ");
    }

    private Activity a;

    @Before
    public void setUp() {
        Hx.reset();
        a = Robolectric.setupActivity(Activity.class);
        // Records MyApplication.widthPixels, which sets dialog widths and which deviceHelpers
        // compares with the display.
        CommUtils.getPixels(a);
    }

    /**
     * Returns the latest dialog created and fails unless it is showing.
     */
    private static Dialog shown() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    /** Dialogs show their texts and report clicks. */
    @Test
    public void dialogs() {
        CommUtils.showDialog(a, "消息", "取消", "确定", this);
        Dialog d = shown();
        assertEquals("消息", Hx.text(d.findViewById(R.id.dialog_title)));
        assertEquals((int) (MyApplication.widthPixels * 0.85), d.getWindow().getAttributes().width);
        assertFalse(shadowOf(d).isCancelable());
        // Confirm reports to the listener but leaves this dialog open; only cancel closes it.
        Hx.click(d.findViewById(R.id.confirm));
        assertTrue(d.isShowing());
        Hx.click(d.findViewById(R.id.cancle));
        assertFalse(d.isShowing());
        CommUtils.showDialogAuth(a, "认证", "否", "是", this);
        Dialog auth = shown();
        Hx.click(auth.findViewById(R.id.confirm));
        CommUtils.showDialogHasNewVersion(a, "V2", "1KB", "说明", "1", "暂不更新", "立即更新", this);
        // Checked after the next dialog opens, but the auth dialog was already closed by its own
        // confirm click.
        assertFalse(auth.isShowing());
        d = shown();
        // With these arguments ll_update stays hidden and tv_update confirms, unlike the optional
        // update dialog that HomeTest sees.
        assertFalse(Hx.on(d.findViewById(R.id.ll_update)));
        Hx.click(d.findViewById(R.id.tv_update));
        CommUtils.showDialogTopUpFail(a, "提额失败", "知道了", this);
        assertEquals("提额失败", Hx.text(shown().findViewById(R.id.dialog_title)));
        Hx.click(shown().findViewById(R.id.confirm));
        CommUtils.showDialogGzgzh(a, this);
        d = shown();
        Hx.click(d.findViewById(R.id.iv_close));
        assertFalse(d.isShowing());
        CommUtils.showDialogHasNewVersionUpdate(a, this);
        d = shown();
        assertEquals(50f, ((DownLoadProgressbar) d.findViewById(R.id.progress)).getCurrentCount(), 0);
        assertEquals("35%", Hx.text(d.findViewById(R.id.tv_pro_num)));
        assertTrue(shadowOf(d).isCancelable());
        CommUtils.showNormalDialog(a, "标题", "内容", "取消", "确定", this);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("内容", shadowOf(alert).getMessage());
        Hx.click(alert.getButton(DialogInterface.BUTTON_POSITIVE));
        CommUtils.showNormalDialog(a, "标题", "内容", "取消", "确定", this);
        Hx.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        // Eight entries: plain confirm and cancel, auth confirm, tv_update, top-up confirm, the
        // close icon reporting a cancel, then the alert's positive and negative buttons.
        assertEquals("ok no ok ok ok no ok no ", log.toString());
    }

    /** Keypad: six digits, delete, back, cancel, forgot. */
    @Test
    public void keypad() {
        Dialog d = CommUtils.showDialogInputPassword(a, 0);
        CommUtils.setOnFinishInput(this);
        GridView grid = d.findViewById(R.id.gv_keybord);
        assertTrue(Hx.on(grid.getAdapter().getView(11, null, grid).findViewById(R.id.btn_del)));
        assertFalse(grid.getAdapter().getView(9, null, grid).findViewById(R.id.btn_keys).isEnabled());
        // Positions 0 to 8 type digits 1 to 9, 10 types 0, 11 deletes and 9 is disabled. Trace: 1,
        // 2, delete, nothing, 2, 3, 4, 5, 0 gives 123450. The sixth digit finishes input and
        // closes the dialog, and the click on 5 changes nothing.
        for (int p : new int[]{0, 1, 11, 9, 1, 2, 3, 4, 10, 5}) {
            grid.performItemClick(null, p, p);
        }
        assertFalse(d.isShowing());
        assertEquals("123450", CommUtils.getStrPassword());
        // Mode 1 shows tvBack, and mode 0 shows tvCancel and tv_forgetPwd; back and cancel both
        // report onCancel.
        int[][] steps = {{1, R.id.tvBack}, {0, R.id.tvCancel}, {0, R.id.tv_forgetPwd}};
        for (int[] s : steps) {
            d = CommUtils.showDialogInputPassword(a, s[0]);
            CommUtils.setOnFinishInput(this);
            assertTrue(Hx.on(d.findViewById(s[1])));
            Hx.click(d.findViewById(s[1]));
            assertFalse(d.isShowing());
        }
        assertEquals("123450 cancel cancel forgot ", log.toString());
    }

    /** Formats: dates, bank number, money, sizes. */
    @Test
    public void formats() {
        Date d = CommUtils.stringToDate("2018-05-06 07:08:09");
        assertEquals("2018-05-06 07:08:09", CommUtils.dateToString(d));
        // formatSecond and formatMinute take seconds since the epoch, hence dividing the
        // millisecond time.
        assertEquals("2018-05-06 07:08:09", CommUtils.formatSecond(d.getTime() / 1000));
        assertEquals("2018-05-06 07:08", CommUtils.formatMinute(d.getTime() / 1000));
        assertEquals("06/05/2018", CommUtils.getDateToString(d.getTime(), "dd/MM/yyyy"));
        // Only the dash-and-colon form parses; slashes or null give null, not an exception.
        assertNull(CommUtils.stringToDate("2018/05/06"));
        assertNull(CommUtils.stringToDate(null));
        // 19 digits keep the first and last four with eleven stars between them; 15 digits or null
        // give an empty string.
        assertEquals("6222***********0123", CommUtils.formatBankNo("6222021234567890123"));
        assertEquals("", CommUtils.formatBankNo("622202123456789"));
        assertEquals("", CommUtils.formatBankNo(null));
        SpannableString s = CommUtils.setSpanSize("6222***********0123");
        AbsoluteSizeSpan[] spans = s.getSpans(0, s.length(), AbsoluteSizeSpan.class);
        assertEquals(40, spans[0].getSize());
        assertEquals(48, spans[1].getSize());
        // The 48 span starts at index 15, covering the last four of the 19 characters; an empty
        // string gets no spans.
        assertEquals(15, s.getSpanStart(spans[1]));
        assertEquals(0, CommUtils.setSpanSize("").getSpans(0, 0, Object.class).length);
        assertEquals("3.14", CommUtils.doubleFormat(3.14159));
        // 1572864 is 1.5 × 1048576, so it shows in MB, while exactly 1048576 stays 1024.0KB, so MB
        // starts above that size.
        assertEquals("1.5MB", CommUtils.bytes2kb(1572864));
        assertEquals("1024.0KB", CommUtils.bytes2kb(1048576));
    }

    /**
     * Reverses getKeyParams: Base64 decode, AES/ECB/PKCS5 decryption with the fixed test key, then
     * JSON parsing of the UTF-8 text.
     */
    private static JSONObject decrypt(String s) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec("dk2018loanmarket".getBytes(UTF_8), "AES"));
        return new JSONObject(new String(c.doFinal(Base64.getDecoder().decode(s)), UTF_8));
    }

    /** Key params carry the user or blanks. */
    @Test
    public void keyParams() throws Exception {
        // With no user, both keys are still present, as empty strings.
        JSONObject out = decrypt(CommUtils.getKeyParams());
        assertEquals("", out.getString("token"));
        assertEquals("", out.getString("userId"));
        assertEquals(1, out.getInt("appType"));
        assertTrue(out.getLong("timestamp") > 0);
        // The user nests under t.user as in server replies; userId reads back as a number.
        MyApplication.user = GsonUtil2.fromJson("{\"t\":{\"user\":{\"userId\":7,\"token\":\"tk\"}}}", UserInfoBean.class);
        out = decrypt(CommUtils.getKeyParams());
        assertEquals("tk", out.getString("token"));
        assertEquals(7, out.getInt("userId"));
    }

    /** Metrics, version, navigation, keyboard, WeChat, download without storage. */
    @Test
    @Config(qualifiers = "hdpi")
    public void deviceHelpers() {
        assertEquals(a.getResources().getDisplayMetrics().widthPixels, MyApplication.widthPixels);
        // hdpi is density 1.5, so 1.5 dp is 2.25 px, which gives 2.
        assertEquals(2, CommUtils.dp2px(a, 1.5f));
        assertEquals(1, CommUtils.getLocalVersion(a));
        assertEquals("1.0", CommUtils.getLocalVersionName(a));
        Bundle b = new Bundle();
        b.putString("k", "v");
        CommUtils.showActivity(a, LoginActivity.class, b);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("v", i.getStringExtra("k"));
        // Started from an Activity, the intent gets no NEW_TASK flag; from the Application context
        // it does, as Android requires for starts outside an activity.
        assertEquals(0, i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        CommUtils.showActivity(RuntimeEnvironment.getApplication(), LoginActivity.class, null);
        assertTrue((shadowOf(a).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        EditText e = new EditText(a);
        InputMethodManager imm = a.getSystemService(InputMethodManager.class);
        imm.showSoftInput(e, 0);
        CommUtils.hideSoftKeyboard(a, e);
        assertFalse(shadowOf(imm).isSoftInputVisible());
        // With activity checking on, the WeChat launcher intent does not resolve, so a toast
        // shows; with checking off, the intent is only recorded.
        Hx.app().checkActivities(true);
        CommUtils.getWechatApi(a);
        assertEquals("检查到您手机没有安装微信，请安装后使用该功能", Hx.toast());
        Hx.app().checkActivities(false);
        CommUtils.getWechatApi(a);
        assertEquals("com.tencent.mm.ui.LauncherUI", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        CommUtils.showActivityForResult(a, LoginActivity.class, null, 9);
        assertEquals(9, shadowOf(a).getNextStartedActivityForResult().requestCode);
        Hx.app().clearNextStartedActivities();
        // No storage state is set here, unlike HomeTest's download test: the progress dialog
        // closes and no activity is started.
        CommUtils.downLoadApk(a, TestSupport.server().baseUrl() + "apk/app.apk", "t");
        ProgressDialog p = (ProgressDialog) shown();
        TestSupport.waitFor(() -> !p.isShowing(), 5000);
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
