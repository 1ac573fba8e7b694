/*
 * Robolectric tests of LoginActivity's phone-and-code login. setUp starts the activity and finds
 * the phone field, code field, get-code text and login button. The helpers requestCode and logIn
 * drive these views. requestCode types a phone, clicks get-code and waits for the code-sent toast.
 * logIn clears toasts, types a code and clicks login. The tests cover a successful login with the
 * code read back from the test server, the validation toasts with keyboard hiding, and repeated
 * wrong codes, where only the first two bring up the title dialog.
 */
package com.dk.hxqb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.*;
import com.dk.TestSupport;
import com.dk.hxqb.activity.LoginActivity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

/** Login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private LoginActivity a;
    private EditText tel;
    private EditText code;
    private TextView getCode;
    private View logIn;

    @Before
    public void setUp() {
        Hx.reset();
        a = Hx.start(LoginActivity.class, null);
        tel = a.findViewById(R.id.etTel);
        code = a.findViewById(R.id.etPwd);
        getCode = a.findViewById(R.id.tv_yzm);
        logIn = a.findViewById(R.id.btnRegist);
    }

    /**
     * The latest dialog is taken right after the click, before the wait, so a caller can check the
     * progress dialog is gone once the toast appears.
     */
    private Dialog requestCode(String phone) {
        tel.setText(phone);
        assertTrue(getCode.performClick());
        Dialog hud = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> "验证码已下发至您的手机".equals(ShadowToast.getTextOfLatestToast()), 5000);
        return hud;
    }

    private void logIn(String c) {
        // Clearing toasts first stops a toast from an earlier step from satisfying the next check.
        ShadowToast.reset();
        code.setText(c);
        Hx.click(logIn);
    }

    /** Login: code sent and counted down; the right code stores the user. */
    @Test
    public void codeThenLogIn() {
        assertFalse(requestCode("13912340001").isShowing());
        assertFalse(getCode.isEnabled());
        // Waiting for 60 and then 59 shows the countdown text really ticks rather than being set
        // once.
        TestSupport.waitFor(() -> "60秒后重发".equals(getCode.getText().toString()), 3000);
        TestSupport.waitFor(() -> "59秒后重发".equals(getCode.getText().toString()), 3000);
        logIn(TestSupport.server().lastCode("13912340001"));
        TestSupport.waitFor(a::isFinishing, 5000);
        assertEquals("13912340001", MyApplication.user.getT().getUser().getTelphone());
        assertTrue(Hx.stored().contains("13912340001"));
    }

    /** Login: validation and keyboard hiding. */
    @Test
    public void validation() {
        // Each row holds the phone text, the view to click and the expected toast: an empty phone,
        // a 10-digit number that fails the format check, and a valid number sent to login before
        // any code was requested.
        Object[][] steps = {{"", getCode, "手机号不能为空"}, {"1380013800", getCode, "请输入正确的手机号"}, {"", logIn, "手机号不能为空"},
                {"1380013800", logIn, "请输入正确的手机号"}, {"13912340002", logIn, "请先获取验证码"}};
        for (Object[] s : steps) {
            tel.setText((String) s[0]);
            Hx.click((View) s[1]);
            assertEquals(s[2], ShadowToast.getTextOfLatestToast());
        }
        // No code may exist on the server for the 10-digit number, so the format check must stop
        // the request before it is sent.
        assertNull(TestSupport.server().lastCode("1380013800"));
        requestCode("13912340002");
        // A code made only of a space must get the empty-code toast, so whitespace alone does not
        // count as a code.
        logIn(" ");
        assertEquals("验证码不能为空", Hx.toast());
        InputMethodManager imm = a.getSystemService(InputMethodManager.class);
        imm.showSoftInput(tel, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // Clicking the root view must hide the keyboard that was just shown on the phone field.
        Hx.click(a.findViewById(R.id.root));
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    /** Login: wrong codes give the dialog twice, then the server text; no user kept. */
    @Test
    public void wrongCodes() {
        requestCode("13912340003");
        logIn("bad");
        Dialog d = Hx.dialog(R.id.dialog_title);
        assertEquals("密码输入不正确，是否找回密码？", Hx.text(d.findViewById(R.id.dialog_title)));
        Hx.click(d.findViewById(R.id.cancle));
        assertFalse(d.isShowing());
        assertEquals("验证码错误", Hx.toast());
        logIn("bad");
        Dialog d2 = Hx.dialog(R.id.dialog_title);
        // assertNotSame shows the second wrong code builds a new dialog instead of showing the
        // first one again.
        assertNotSame(d, d2);
        Hx.click(d2.findViewById(R.id.confirm));
        assertFalse(d2.isShowing());
        logIn("bad");
        TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // After the third wrong code the latest dialog has no title view, so no title dialog
        // appeared, only the server's error toast.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title));
        assertNull(MyApplication.user);
        assertEquals("", Hx.stored());
        // A null login error must leave the activity open.
        a.LoginError(null);
        assertFalse(a.isFinishing());
    }
}
