/*
 * Reuses the loansmaket web activity and only supplies the hxqb UIController and
 * MiddlewareChromeClient through its two hooks.
 */
package com.dk.hxqb.activity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dk.hxqb.client.MiddlewareChromeClient;
import com.dk.hxqb.common.UIController;
import com.just.agentweb.AgentWebUIControllerImplBase;
import com.just.agentweb.MiddlewareWebChromeBase;

/**
 * AgentWeb 网页: 显示 "url" 参数, 没有时显示 AppConstants.webPageUrl; 带 hxqb 的 UIController 和 MiddlewareChromeClient
 */
public class ComWebActivity extends com.dk.loansmaket.activity.ComWebActivity {

    @Nullable
    @Override
    public AgentWebUIControllerImplBase getUIController() {
        // A new controller bound to this activity is returned on each call.
        return new UIController(this);
    }

    @NonNull
    @Override
    protected MiddlewareWebChromeBase getMiddlewareWebChrome() {
        // A new chrome client is returned on each call; @NonNull means the base relies on getting
        // one.
        return new MiddlewareChromeClient();
    }
}
