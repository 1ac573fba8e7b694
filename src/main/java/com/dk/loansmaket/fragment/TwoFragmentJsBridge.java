package com.dk.loansmaket.fragment;

import android.webkit.JavascriptInterface;

import app.util.DialogUtils;

/**
 * TwoFragment's JavaScript bridge, registered as "android" by TwoFragment.initView. Its methods run
 * off the UI thread; TwoFragment posts its work to the activity.
 */
class TwoFragmentJsBridge {
    TwoFragment fragment;

    public TwoFragmentJsBridge(TwoFragment fragment) {
        this.fragment = fragment;
    }

    @JavascriptInterface
    public void showToast(String message) {
        DialogUtils.showToast(message);
    }

    @JavascriptInterface
    public void getUserId(int type) {
        fragment.setUserId(type);
    }

    @JavascriptInterface
    public void goLoginPage() {
        fragment.goLoginPage();
    }

    @JavascriptInterface
    public void goWebActivity(String url) {
        fragment.goWebActivity(url);
    }
}
