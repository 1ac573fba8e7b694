package com.dk.loansmaket;

import com.dk.loansmaket.bean.GetConfigListBean;
import com.dk.loansmaket.bean.UserInfo;

/**
 * The manifest's application: the hxqb application, plus the logged-in user, the config list and
 * the screen size for the loansmaket screens.
 */
public class MyApplication extends com.dk.hxqb.MyApplication {

    public static UserInfo userInfo;
    public static GetConfigListBean configListBean;
    public static int screenWidth;
    public static int screenHeight;

    public static MyApplication getInstance() {
        return (MyApplication) com.dk.hxqb.MyApplication.getInstance();
    }
}
