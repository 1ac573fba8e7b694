package com.just.agentweb;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Stand-in for AgentWeb's MiddlewareWebChromeBase (not its code): a WebChromeClient that passes
 * each call on to the next client in AgentWeb's chain. Subclasses override and call super.
 */
public class MiddlewareWebChromeBase extends WebChromeClient {

    private WebChromeClient next = new WebChromeClient();

    void setDelegate(WebChromeClient client) {
        if (client != null) {
            next = client;
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        next.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        next.onReceivedTitle(view, title);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return next.onJsAlert(view, url, message, result);
    }
}
