/*
 * Runs the login call and reports the result to a view that must also implement LoginView, or the
 * casts fail. A progress dialog shows while the call is subscribed. ErrorHandler handles each
 * result or error first, then the view gets the user info or the error message.
 */
package com.dk.hxqb.presenter;

import android.content.Context;
import android.util.Log;

import com.dk.hxqb.base.BasePresenter;
import com.dk.hxqb.base.BaseView;
import com.dk.hxqb.bean.UserInfoBean;
import com.dk.hxqb.httpUtils.api.ApiModel;

import app.net.ErrorHandler;

public class LoginPresenter extends BasePresenter {
    public LoginPresenter(Context mContext, BaseView view) {
        super(mContext, view);
    }

    public void login(String username, String password) {
        addSubscription(ApiModel.getInstance().login(username,password)
                .doOnSubscribe(() -> {
                    showProgressDialog(mContext);
                })
                .doOnTerminate(() -> {
                    // doOnTerminate fires on both completion and error, so a failed login also
                    // closes the dialog.
                    dismissProgressDialog();
                })
                .subscribe(new ErrorHandler<UserInfoBean>(mContext) {
                    @Override
                    public void onNext(UserInfoBean bean) {
                        // ErrorHandler's own handling runs before the view is told.
                        super.onNext(bean);
                        ((LoginView) view).LoginSuccess(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // String.valueOf keeps the log call from getting null when the throwable
                        // has no message; the view may still receive null.
                        Log.i("swt", String.valueOf(e.getMessage()));
                        ((LoginView) view).LoginError(e.getMessage());
                    }
                }));
    }

}
