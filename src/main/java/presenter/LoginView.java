package presenter;

import com.dk.loansmaket.bean.UserInfo;

/**
 * 登录界面回调
 */
public interface LoginView {
    void onLoginResult(UserInfo userInfo);

    /**
     * errorMessage is the throwable's message and may be null.
     */
    void onLoginError(String errorMessage);
}
