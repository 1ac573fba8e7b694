/*
 * Three keypad events; only onInputFinished carries data, the entered password string.
 */
package listener;

/**
 * 密码键盘的回调：输完六位、取消/返回、忘记密码。
 */
public interface PasswordInputListener {
    void onInputFinished(String password);

    void onCancel();

    void onForgetPassword();
}
