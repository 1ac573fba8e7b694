/*
 * Bridge the WebView exposes to page scripts as "android": showToast shows a tip, and getUserId
 * and goLoginPage forward to the ThreeFragment, which moves the work onto the UI thread.
 */
package com.dk.hxqb.fragment;

import android.webkit.JavascriptInterface;

import com.dk.hxqb.util.CommUtils;

class ThreeFragmentJs {
    ThreeFragment fragment;
    public ThreeFragmentJs(ThreeFragment fragment) {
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
}
