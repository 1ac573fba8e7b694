/*
 * Bridge object that page scripts see as "android". Each annotated method forwards to the owning
 * OneFragment, except showToast, which shows a tip directly.
 */
package com.dk.hxqb.fragment;

import android.webkit.JavascriptInterface;

import com.dk.hxqb.util.CommUtils;

class OneFragmentJs {
    OneFragment fragment;

    public OneFragmentJs(OneFragment fragment) {
        this.fragment = fragment;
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
    public void goLoginPage() {
        fragment.goLoginPage();
    }

    @JavascriptInterface
    public void goWebActivity(String url) {
        fragment.goWebActivity(url);
    }

}
