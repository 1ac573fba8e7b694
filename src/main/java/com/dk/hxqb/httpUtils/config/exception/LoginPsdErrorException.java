/*
 * Checked exception carrying an int status and a user info object, both readable and replaceable
 * through getters and setters after construction.
 */
package com.dk.hxqb.httpUtils.config.exception;

import com.dk.hxqb.bean.UserInfoBean;

import java.io.IOException;

/**
 * As an IOException it fits Retrofit converter and call signatures that declare IOException.
 */
public class LoginPsdErrorException extends IOException {
    private int status;
    private UserInfoBean loginErrorBean;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public UserInfoBean getLoginErrorBean() {
        return loginErrorBean;
    }

    public void setLoginErrorBean(UserInfoBean loginErrorBean) {
        this.loginErrorBean = loginErrorBean;
    }

    public LoginPsdErrorException(int status, UserInfoBean bean) {
        this.status = status;
        this.loginErrorBean = bean;
    }
}
