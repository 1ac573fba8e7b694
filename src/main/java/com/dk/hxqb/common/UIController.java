/*
 * Web UI controller that hands item prompts and messages to the base implementation and also logs
 * each shown message. It keeps the activity passed to its constructor.
 */
package com.dk.hxqb.common;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;

import com.just.agentweb.AgentWebUIControllerImplBase;

public class UIController extends AgentWebUIControllerImplBase {

    private Activity mActivity;


    public UIController(Activity mActivity) {
        this.mActivity = mActivity;

    }

    @Override
    public void onSelectItemsPrompt(WebView view, String data, String[] items, Handler.Callback callback) {

        super.onSelectItemsPrompt(view, data, items, callback);
    }

    @Override
    public void onShowMessage(String message, String from) {
        super.onShowMessage(message, from);
        // The message is logged after the base class has handled it. TAG is not declared here, so
        // it comes from the base class.
        Log.i(TAG, "message:" + message);
    }
}
