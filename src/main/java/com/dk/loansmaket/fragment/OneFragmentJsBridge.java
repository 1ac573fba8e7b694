package com.dk.loansmaket.fragment;

import android.webkit.JavascriptInterface;

import app.util.DialogUtils;

/**
 * Registered as "android" by OneFragment.initView. Its methods run off the UI thread; OneFragment
 * posts its work to the activity.
 */
class OneFragmentJsBridge {
    OneFragment fragment;

    public OneFragmentJsBridge(OneFragment fragment) {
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
