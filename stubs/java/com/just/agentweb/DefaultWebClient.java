package com.just.agentweb;

import android.webkit.WebView;

/**
 * Stand-in for AgentWeb's DefaultWebClient (not its code): AgentWeb's own link in the client
 * chain. It blocks links of unknown schemes when asked to, and shows the main-frame error page.
 */
public class DefaultWebClient extends MiddlewareWebClientBase {

    /** How to open links to other apps; the app passes none. */
    public enum OpenOtherPageWays {
    }

    private final AgentWeb agentWeb;
    private final boolean interceptUnknownUrl;

    DefaultWebClient(AgentWeb agentWeb, boolean interceptUnknownUrl) {
        this.agentWeb = agentWeb;
        this.interceptUnknownUrl = interceptUnknownUrl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (interceptUnknownUrl && !url.matches("(?is)(https?|file|about|data|javascript):.*")) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        agentWeb.showErrorPage(description);
    }
}
