package com.just.agentweb;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for AgentWeb's MiddlewareWebClientBase (not its code): a WebViewClient that passes
 * each call on to the next client in AgentWeb's chain. Subclasses override and call super.
 */
public class MiddlewareWebClientBase extends WebViewClient {

    private WebViewClient next = new WebViewClient();

    void setDelegate(WebViewClient client) {
        if (client != null) {
            next = client;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return next.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        next.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        next.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        next.onReceivedError(view, errorCode, description, failingUrl);
    }
}
