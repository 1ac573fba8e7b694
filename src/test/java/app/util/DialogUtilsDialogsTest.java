/*
 * Shows each DialogUtils dialog on a real Robolectric activity and drives it through its buttons.
 * A shared ConfirmListener appends confirm or cancel to calls, so each test ends by checking which
 * callbacks ran and in what order. Widths are checked against fractions of the screen width read
 * in setUp. The view and texts helpers read the most recently shown dialog, so they follow
 * whichever dialog a helper has just replaced.
 */
package app.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dk.TestSupport;
import com.dk.hxqb.R;
import com.dk.loansmaket.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import listener.ConfirmListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** DialogUtils dialogs on a real screen. */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilsDialogsTest {
    /**
     * Listener calls in order; each test gets a fresh list from its own instance.
     */
    private final List<String> calls = new ArrayList<>();
    private final ConfirmListener listener = new ConfirmListener() {
        public void onConfirm(DialogInterface d) {
            calls.add("confirm");
        }

        public void onCancel(DialogInterface d) {
            calls.add("cancel");
        }
    };
    private Activity activity;
    private int screen;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The real screen width in pixels, the base for every width assertion.
        screen = activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Looks up a view in the latest dialog, which after a replacement is the new one.
     */
    private View view(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /**
     * All texts in the latest dialog's decor view, in view order.
     */
    private List<String> texts() {
        return TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Screen size, then the two-button dialog at 85% width: confirm is left to the listener, cancel closes. */
    @Test
    public void twoButtonDialog() {
        // updateScreenSize must store the width in MyApplication.screenWidth, which the dialog
        // widths are based on.
        DialogUtils.updateScreenSize(activity);
        assertEquals(screen, MyApplication.screenWidth);
        DialogUtils.showTwoButtonDialog(activity, "验证码错误", "取消", "重新获取", listener);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("验证码错误", "取消", "重新获取"), texts());
        // The width is 85% of the screen truncated to int.
        assertEquals((int) (screen * 0.85), d.getWindow().getAttributes().width);
        view(R.id.confirm).performClick();
        // Confirm leaves the dialog open, so closing it is up to the listener; cancel closes it.
        assertTrue(d.isShowing());
        view(R.id.cancle).performClick();
        assertFalse(d.isShowing());
        // The dialog is not cancelable, so back or an outside touch cannot dismiss it without a
        // callback.
        assertFalse(shadowOf(d).isCancelable());
        assertEquals(Arrays.asList("confirm", "cancel"), calls);
    }

    /** Follow dialog: a stale 480 width is re-read (90%); confirm copies "示例应用"; close cancels. */
    @Test
    public void followDialog() {
        // A cached width of 480 that may differ from the real screen; expecting 90% of the real
        // width shows the dialog re-reads the size.
        MyApplication.screenWidth = 480;
        DialogUtils.showFollowDialog(activity, listener);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals((int) (screen * 0.9), d.getWindow().getAttributes().width);
        view(R.id.tvConfirm).performClick();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Confirm puts 示例应用 as the first item of the primary clip.
        assertEquals("示例应用", cm.getPrimaryClip().getItemAt(0).getText().toString());
        // The close icon reports onCancel and dismisses the dialog.
        view(R.id.iv_close).performClick();
        assertFalse(d.isShowing());
        assertEquals(Arrays.asList("confirm", "cancel"), calls);
    }

    /** Update dialog: forced "1" shows only the update button, optional shows the 暂不更新/立即更新 row; the new one replaces the old. */
    @Test
    public void updateDialogForcedOrOptional() {
        // With the forced flag "1", the ll_update row is hidden, so only 立即更新 is left among the
        // button texts.
        DialogUtils.showUpdateDialog(activity, "1.1", "64.0KB", "修复问题", "1", "暂不更新", "立即更新", listener);
        Dialog forced = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("1.1", "64.0KB", "修复问题", "立即更新"), texts());
        assertEquals(View.GONE, view(R.id.ll_update).getVisibility());
        // tv_update on the forced dialog reports onConfirm, the first entry in calls.
        view(R.id.tv_update).performClick();
        // With flag "0", the optional row shows, and the new dialog dismisses the forced one.
        DialogUtils.showUpdateDialog(activity, "1.1", "64.0KB", "修复问题", "0", "暂不更新", "立即更新", listener);
        assertFalse(forced.isShowing());
        assertEquals(Arrays.asList("1.1", "64.0KB", "修复问题", "暂不更新", "立即更新"), texts());
        view(R.id.confirm).performClick();
        // cancle reports onCancel and closes the optional dialog, completing confirm, confirm,
        // cancel.
        view(R.id.cancle).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("confirm", "confirm", "cancel"), calls);
    }

    /** Auth, download-progress and top-up dialogs: each replaces the last; their buttons reach the listener. */
    @Test
    public void authProgressTopUp() {
        DialogUtils.showAuthDialog(activity, "请先实名认证", "取消", "去认证", listener);
        Dialog auth = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("请先实名认证", "取消", "去认证"), texts());
        view(R.id.confirm).performClick();
        DialogUtils.showDownloadProgressDialog(activity, listener);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertFalse(auth.isShowing());
        // The download-progress dialog opens already showing 35%.
        assertEquals("35%", ((TextView) view(R.id.tv_pro_num)).getText().toString());
        // Unlike the two-button dialog, this one is cancelable.
        assertTrue(shadowOf(progress).isCancelable());
        DialogUtils.showTopUpFailedDialog(activity, "充值失败", "知道了", listener);
        assertFalse(progress.isShowing());
        assertEquals(Arrays.asList("充值失败", "知道了"), texts());
        // The top-up dialog has a single button, and it reaches onConfirm.
        view(R.id.confirm).performClick();
        assertEquals(Arrays.asList("confirm", "confirm"), calls);
    }

    /** Confirm dialog: title, message, and both buttons reach the listener. */
    @Test
    public void confirmDialog() {
        // A fresh dialog for each button: positive must reach onConfirm and negative onCancel, in
        // that order.
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            DialogUtils.showConfirmDialog(activity, "提示", "确定退出登录?", "取消", "确定", listener);
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("确定退出登录?", shadowOf(d).getMessage().toString());
            assertEquals("提示", shadowOf(d).getTitle().toString());
            d.getButton(button).performClick();
            // AlertDialog delivers button clicks through a posted message, so the looper is idled
            // before the next round.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("confirm", "cancel"), calls);
    }
}
