/*
 * Bridge the WebView exposes to page scripts as "android". showToast shows a tip, and getUserId,
 * goLoginPage and goWebActivity forward to the TwoFragment, which moves the work onto the UI
 * thread.
 */
package com.dk.hxqb.fragment;

import android.webkit.JavascriptInterface;

import com.dk.hxqb.util.CommUtils;

class TwoFragmentJs {
    TwoFragment fragment;
    public TwoFragmentJs(TwoFragment fragment) {
        this.fragment=fragment;
    }
    @JavascriptInterface
    public void showToast(String message) {
        CommUtils.showTip(message);
    }

    @JavascriptInterface
    public void getUserId(int type) {
        fragment.setUserId(type);
    }

    @JavascriptInterface
    public void goLoginPage(){
        fragment.goLoginPage();
    }

    @JavascriptInterface
    public void goWebActivity(String url){
        fragment.goWebActivity(url);
    }
}
