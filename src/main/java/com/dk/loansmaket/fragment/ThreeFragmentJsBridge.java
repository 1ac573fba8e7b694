package com.dk.loansmaket.fragment;

import android.webkit.JavascriptInterface;

import app.util.DialogUtils;

/**
 * Registered as "android" by ThreeFragment.initView. Its methods run off the UI thread;
 * ThreeFragment posts its work to the activity.
 */
class ThreeFragmentJsBridge {
    ThreeFragment fragment;

    public ThreeFragmentJsBridge(ThreeFragment fragment) {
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
}
