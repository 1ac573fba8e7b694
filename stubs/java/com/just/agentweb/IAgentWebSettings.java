package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

/** Stand-in for AgentWeb's IAgentWebSettings (not its code): settings applied to the WebView AgentWeb builds. */
public interface IAgentWebSettings {

    /** Applies the settings to webView and keeps its WebSettings. */
    IAgentWebSettings toSetting(WebView webView);

    /** The WebSettings last set up by toSetting, or null before it. */
    WebSettings getWebSettings();
}
