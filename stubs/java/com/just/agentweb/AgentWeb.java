package com.just.agentweb;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Stand-in for the AgentWeb library (not its code). The builder puts a FrameLayout holding a real
 * WebView (the given one or a new one) and a thin progress bar into the given parent, applies the
 * settings (JavaScript on by default), chains clients as middleware -> AgentWeb's own -> the given
 * client, and go(url) loads the URL. The back key goes back in history; the life-cycle calls go
 * to the WebView. Members are named as the app calls them.
 */
public class AgentWeb {

    public enum SecurityType { STRICT_CHECK }

    private final FrameLayout frame;
    private final WebView webView;
    private final int errorLayoutId;
    private final int errorClickId;
    private final AgentWebUIControllerImplBase uiController;
    private final WebLifeCycle webLifeCycle = new WebLifeCycle();
    private View errorView;

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    private AgentWeb(Builder b) {
        webView = b.webView != null ? b.webView : new WebView(b.activity);
        (b.settings != null ? b.settings : AgentWebSettingsImpl.getInstance()).toSetting(webView);
        errorLayoutId = b.errorLayoutId;
        errorClickId = b.errorClickId;
        uiController = b.uiController;
        if (uiController != null) {
            uiController.activity = b.activity;
        }
        frame = new FrameLayout(b.activity);
        frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        final ProgressBar indicator = new ProgressBar(b.activity, null, android.R.attr.progressBarStyleHorizontal);
        if (b.indicatorColor != -1) {
            indicator.setProgressTintList(ColorStateList.valueOf(b.indicatorColor));
        }
        indicator.setVisibility(View.GONE);
        float density = b.activity.getResources().getDisplayMetrics().density;
        frame.addView(indicator, new FrameLayout.LayoutParams(-1,
                (int) ((b.indicatorHeight < 0 ? 3 : b.indicatorHeight) * density + 0.5f), Gravity.TOP));
        b.parent.addView(frame, b.layoutParams);

        MiddlewareWebChromeBase ownChrome = new MiddlewareWebChromeBase() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                indicator.setProgress(newProgress);
                indicator.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                super.onProgressChanged(view, newProgress);
            }
        };
        ownChrome.setDelegate(b.chromeClient);
        if (b.chromeMiddleware != null) {
            b.chromeMiddleware.setDelegate(ownChrome);
        }
        webView.setWebChromeClient(b.chromeMiddleware != null ? b.chromeMiddleware : ownChrome);
        DefaultWebClient ownClient = new DefaultWebClient(this, b.interceptUnknownUrl);
        ownClient.setDelegate(b.webViewClient);
        if (b.clientMiddleware != null) {
            b.clientMiddleware.setDelegate(ownClient);
        }
        webView.setWebViewClient(b.clientMiddleware != null ? b.clientMiddleware : ownClient);
    }

    public AgentWeb ready() {
        return this;
    }

    /** Loads url; null loads nothing. */
    public AgentWeb go(String url) {
        if (url != null) {
            webView.loadUrl(url);
        }
        return this;
    }

    /** Back with history goes back and returns true; anything else returns false. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    /** Called by DefaultWebClient on a main-frame error: reports it and covers the page with the error layout. */
    void showErrorPage(String description) {
        if (uiController != null) {
            uiController.onShowMessage(description, "onMainFrameError");
        }
        if (errorLayoutId == 0 || errorView != null) {
            return;
        }
        errorView = LayoutInflater.from(frame.getContext()).inflate(errorLayoutId, frame, false);
        View clickView = errorClickId > 0 ? errorView.findViewById(errorClickId) : null;
        (clickView != null ? clickView : errorView).setOnClickListener(v -> {
            frame.removeView(errorView);
            errorView = null;
            webView.reload();
        });
        frame.addView(errorView, new FrameLayout.LayoutParams(-1, -1));
    }

    public class WebLifeCycle {
        public void onPause() {
            webView.onPause();
        }

        public void onResume() {
            webView.onResume();
        }

        public void onDestroy() {
            if (frame.getParent() != null) {
                ((ViewGroup) frame.getParent()).removeView(frame);
            }
            webView.destroy();
        }
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private int indicatorColor = -1;
        private int indicatorHeight = -1;
        private WebChromeClient chromeClient;
        private WebViewClient webViewClient;
        private WebView webView;
        private AgentWebUIControllerImplBase uiController;
        private boolean interceptUnknownUrl;
        private MiddlewareWebChromeBase chromeMiddleware;
        private MiddlewareWebClientBase clientMiddleware;
        private IAgentWebSettings settings;
        private int errorLayoutId;
        private int errorClickId = -1;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /** color -1: the platform colour; height in dp, -1: 3dp. */
        public Builder useDefaultIndicator(int color, int height) {
            indicatorColor = color;
            indicatorHeight = height;
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient client) {
            chromeClient = client;
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            webViewClient = client;
            return this;
        }

        public Builder setWebView(WebView view) {
            webView = view;
            return this;
        }

        /** Accepted; the stand-in requests no permissions. */
        public Builder setPermissionInterceptor(PermissionInterceptor interceptor) {
            return this;
        }

        /** Accepted; the stand-in always uses its own layout. */
        public Builder setWebLayout(IWebLayout webLayout) {
            return this;
        }

        public Builder setAgentWebUIController(AgentWebUIControllerImplBase controller) {
            uiController = controller;
            return this;
        }

        /** Links with schemes other than http(s), file, about, data and javascript are not followed. */
        public Builder interceptUnkownUrl() {
            interceptUnknownUrl = true;
            return this;
        }

        /** Accepted; links to other apps are never opened. */
        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        public Builder useMiddlewareWebChrome(MiddlewareWebChromeBase middleware) {
            chromeMiddleware = middleware;
            return this;
        }

        public Builder useMiddlewareWebClient(MiddlewareWebClientBase middleware) {
            clientMiddleware = middleware;
            return this;
        }

        /** null: AgentWebSettingsImpl's defaults. */
        public Builder setAgentWebWebSettings(IAgentWebSettings webSettings) {
            settings = webSettings;
            return this;
        }

        /** layoutId 0: no error page; clickId -1 or 0: a click anywhere on it reloads. */
        public Builder setMainFrameErrorView(int layoutId, int clickId) {
            errorLayoutId = layoutId;
            errorClickId = clickId;
            return this;
        }

        /** Accepted; the stand-in adds no JavaScript interfaces, so there is nothing to check. */
        public Builder setSecurityType(SecurityType type) {
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }
}
