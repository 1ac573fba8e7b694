/*
 * Robolectric tests for the loansmaket screens: the personal-centre tab, login, settings with
 * logout, and the about and business-cooperation screens. four() clicks the fourth tab and returns
 * the FourFragment view found by its class-name tag. The static phones counter gives each login
 * test a new phone number, so codes the test server recorded in earlier tests are not read back.
 * login() makes a fresh LoginActivity with the phone typed in. sendCode() checks the progress
 * dialog shows and then hides around the code-sent toast, and returns the code the server recorded
 * for that phone.
 */
package com.dk.loansmaket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppConstants;
import app.util.SessionManager;

import com.dk.TestSupport;
import com.dk.hxqb.activity.AboutActivity;
import com.dk.hxqb.fragment.MineFragment;
import com.dk.loansmaket.activity.ComWebActivity;
import com.dk.loansmaket.activity.HomeActivity;
import com.dk.loansmaket.activity.LoginActivity;
import com.dk.loansmaket.activity.SetActivity;
import com.dk.loansmaket.activity.SwhzActivity;
import com.dk.loansmaket.fragment.FourFragment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Personal centre, login, settings, about and business cooperation. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @org.junit.Rule
    public final org.junit.rules.TestRule settled = com.dk.TestSupport.settled();

    /**
     * Only ever increased, so numbers stay distinct within a run: "1390000" + 1000 gives
     * 13900001000, then 13900001001.
     */
    private static int phones = 0;

    private static View four(HomeActivity h) {
        Lm.click(h, R.id.tab4);
        return h.getSupportFragmentManager().findFragmentByTag(FourFragment.class.getName()).getView();
    }

    /** Personal centre: logged out shows the login prompt and every entry opens login; settings open; Mine shows its bar. */
    @Test
    public void personalLoggedOut() {
        HomeActivity h = Lm.home(false);
        View v = four(h);
        assertEquals(View.VISIBLE, v.findViewById(R.id.tv_qdl).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.ll_tel).getVisibility());
        // This first result is not checked, so each later call pairs with a single click.
        Lm.next(h);
        // Logged out, each of these six entries must start LoginActivity.
        for (int id : new int[]{R.id.iv_qdl, R.id.tv_qdl, R.id.ll_sqxyk, R.id.ll_yqpy, R.id.ll_gzgzh, R.id.ll_cjwt}) {
            Lm.click(v, id);
            assertEquals(LoginActivity.class.getName(), Lm.next(h));
        }
        Lm.click(v, R.id.img_right);
        assertEquals(SetActivity.class.getName(), Lm.next(h));
        Lm.click(h, R.id.tab5);
        View mine = h.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName()).getView();
        ImageView left = mine.findViewById(R.id.img_left);
        // The Mine tab's left image is checked by the resource id its drawable was created from,
        // the launcher icon.
        assertEquals(R.drawable.ic_launcher, shadowOf(left.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, mine.findViewById(R.id.img_right).getVisibility());
    }

    /** Personal centre: logged in shows the phone; entries open the card and help pages and the follow dialog (copies the name, WeChat missing is told). */
    @Test
    public void personalLoggedIn() {
        HomeActivity h = Lm.home(true);
        View v = four(h);
        assertEquals("13800138000", ((TextView) v.findViewById(R.id.tv_tel)).getText().toString());
        assertEquals(View.GONE, v.findViewById(R.id.tv_qdl).getVisibility());
        Lm.next(h);
        Lm.click(v, R.id.ll_sqxyk);
        assertEquals(ComWebActivity.class.getName(), Lm.next(h));
        // The card entry leaves webPageUrl set to CONFIRM_URL, and the help entry sets it to
        // HELP_URL.
        assertEquals(AppConstants.CONFIRM_URL, AppConstants.webPageUrl);
        Lm.click(v, R.id.ll_cjwt);
        assertEquals(ComWebActivity.class.getName(), Lm.next(h));
        assertEquals(AppConstants.HELP_URL, AppConstants.webPageUrl);
        Lm.click(v, R.id.ll_yqpy);
        // Logged in, the invite entry starts nothing.
        assertEquals(null, Lm.next(h));
        Lm.click(v, R.id.ll_gzgzh);
        Dialog d = Lm.dialog(R.id.iv_close);
        // With checkActivities on, Robolectric throws for an intent no known activity handles, so
        // the WeChat start fails as on a phone without it and the screen must show its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Lm.click(d.getWindow().getDecorView(), R.id.tvConfirm);
        ClipboardManager cm = (ClipboardManager) h.getSystemService(Context.CLIPBOARD_SERVICE);
        // Confirm copies the name to the clipboard and closes the dialog before the toast.
        assertEquals("示例应用", cm.getText().toString());
        assertFalse(d.isShowing());
        assertEquals("检查到您手机没有安装微信，请安装后使用该功能", Lm.toast());
    }

    private static LoginActivity login(String phone) {
        Lm.reset(false);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.etTel)).setText(phone);
        return a;
    }

    private static String sendCode(LoginActivity a, String phone) {
        a.findViewById(R.id.tv_yzm).performClick();
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        TestSupport.waitFor(() -> "验证码已下发至您的手机".equals(Lm.toast()), 10000);
        assertFalse(hud.isShowing());
        return TestSupport.server().lastCode(phone);
    }

    /** Login: the code is sent (HUD, toast, countdown), the right code logs in, stores the user and closes. */
    @Test
    public void loginWithCode() {
        String phone = "1390000" + (1000 + phones++);
        LoginActivity a = login(phone);
        String code = sendCode(a, phone);
        TextView yzm = a.findViewById(R.id.tv_yzm);
        assertFalse(yzm.isEnabled());
        // The countdown text ends with the mhcf string, and its number is 60 or 59 depending on
        // whether a tick has already passed.
        TestSupport.waitFor(() -> yzm.getText().toString().endsWith(a.getString(R.string.mhcf)), 5000);
        assertTrue(yzm.getText().toString().startsWith("60") || yzm.getText().toString().startsWith("59"));
        ((TextView) a.findViewById(R.id.etPwd)).setText(code);
        Lm.click(a, R.id.btnRegist);
        TestSupport.waitFor(a::isFinishing, 10000);
        // Both the saved session JSON and MyApplication.userInfo must hold the phone.
        assertTrue(SessionManager.getInstance(null).getUserJson().contains(phone));
        assertEquals(phone, MyApplication.userInfo.getData().getUser().getTelphone());
    }

    /** Login: validation tips; wrong code twice gives the dialog, then the server text; a null error is taken. */
    @Test
    public void loginRules() {
        LoginActivity a = login("");
        // Both get-code and login apply the same phone checks, first an empty phone and then a
        // 3-digit number.
        for (int id : new int[]{R.id.tv_yzm, R.id.btnRegist}) {
            ((TextView) a.findViewById(R.id.etTel)).setText("");
            Lm.click(a, id);
            assertEquals("手机号不能为空", Lm.toast());
            ((TextView) a.findViewById(R.id.etTel)).setText("123");
            Lm.click(a, id);
            assertEquals("请输入正确的手机号", Lm.toast());
        }
        String phone = "1390000" + (1000 + phones++);
        ((TextView) a.findViewById(R.id.etTel)).setText(phone);
        Lm.click(a, R.id.btnRegist);
        assertEquals("请先获取验证码", Lm.toast());
        sendCode(a, phone);
        Lm.click(a, R.id.btnRegist);
        assertEquals("验证码不能为空", Lm.toast());
        ((TextView) a.findViewById(R.id.etPwd)).setText("x");
        // Three wrong codes are tried: the first two must bring up the title dialog, and the third
        // only the server's error toast.
        for (int n = 1; n <= 3; n++) {
            int shown = ShadowDialog.getShownDialogs().size();
            Lm.click(a, R.id.btnRegist);
            // The + 1 allows for the progress dialog shown during the request, so a count above it
            // means the error dialog appeared as well.
            TestSupport.waitFor(() -> ShadowDialog.getShownDialogs().size() > shown + 1 || "验证码错误".equals(Lm.toast()), 10000);
            assertEquals(n < 3, ShadowDialog.getShownDialogs().size() > shown + 1);
            if (n < 3) {
                Dialog d = Lm.dialog(R.id.dialog_title);
                // The title and both button labels are compared in view order.
                assertEquals(Arrays.asList("密码输入不正确，是否找回密码？", "重新输入", "找回密码"), TestSupport.texts(d.getWindow().getDecorView()));
                Lm.click(d.getWindow().getDecorView(), R.id.cancle);
                assertEquals("验证码错误", Lm.toast());
                assertFalse(d.isShowing());
                // Toasts are cleared so the next round's wait cannot match this round's toast.
                org.robolectric.shadows.ShadowToast.reset();
            }
        }
        // A null login error must leave the screen open.
        a.onLoginError(null);
        assertFalse(a.isFinishing());
    }

    /** Settings: About and business cooperation open; logout (only when logged in) clears the user and opens one new Home. */
    @Test
    public void settingsLogout() {
        HomeActivity old = Lm.home(true);
        SetActivity s = Robolectric.buildActivity(SetActivity.class).setup().get();
        Lm.next(s);
        Lm.click(s, R.id.ll_gywm);
        assertEquals(AboutActivity.class.getName(), Lm.next(s));
        Lm.click(s, R.id.ll_swhz);
        assertEquals(SwhzActivity.class.getName(), Lm.next(s));
        Lm.click(s, R.id.tvConfirm);
        assertEquals("", SessionManager.getInstance(null).getUserJson());
        assertEquals(null, MyApplication.userInfo);
        assertEquals(HomeActivity.class.getName(), Lm.next(s));
        // A second read gives null, so logout started exactly one HomeActivity.
        assertEquals(null, Lm.next(s));
        assertTrue(old.isFinishing() && s.isFinishing());
        Lm.reset(false);
        s = Robolectric.buildActivity(SetActivity.class).setup().get();
        // After a logged-out reset, a fresh SetActivity hides the logout button.
        assertEquals(View.GONE, s.findViewById(R.id.tvConfirm).getVisibility());
    }

    /** About and business cooperation: title and back arrow, which closes the screen. */
    @Test
    public void aboutScreens() {
        Lm.reset(false);
        for (Class<? extends Activity> c : Arrays.asList(AboutActivity.class, SwhzActivity.class)) {
            Activity a = Robolectric.buildActivity(c).setup().get();
            // SwhzActivity's title comes from R.string.swhz, so only About's title is a fixed
            // string here.
            String title = c == AboutActivity.class ? "关于我们" : a.getString(R.string.swhz);
            assertEquals(title, ((TextView) a.findViewById(R.id.title_middle)).getText().toString());
            if (c == AboutActivity.class) {
                assertEquals("贷款超市\nV1.0", ((TextView) ((ViewGroup) a.findViewById(R.id.content)).getChildAt(0)).getText().toString());
            }
            Lm.click(a, R.id.img_left);
            assertTrue(a.isFinishing());
        }
    }
}
