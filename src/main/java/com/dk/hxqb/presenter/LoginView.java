/*
 * Callbacks LoginPresenter invokes with the logged-in user's info or an error message.
 */
package com.dk.hxqb.presenter;

import com.dk.hxqb.base.BaseView;
import com.dk.hxqb.bean.UserInfoBean;

public interface LoginView extends BaseView {
    void LoginSuccess(UserInfoBean bean);
    void LoginError(String msg);
}
