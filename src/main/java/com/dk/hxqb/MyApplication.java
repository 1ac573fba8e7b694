package com.dk.hxqb;

import android.app.Application;

import com.dk.hxqb.bean.GetConfigListBean;
import com.dk.hxqb.bean.UserInfoBean;

/**
 * The application: holds the logged-in user, the config list and the screen size for the hxqb
 * screens.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public static UserInfoBean user;
    public static GetConfigListBean configList;
    public static int widthPixels;
    public static int heightPixels;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }
}
