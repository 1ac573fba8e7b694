/*
 * Full-screen WebView screen without a title bar. initContent binds the WebView and calls
 * initWebView, which picks the start URL from the intent extras, configures settings, keeps
 * followed links inside the WebView and makes the back key step through its history.
 */
package com.dk.loansmaket.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dk.loansmaket.R;
import com.dk.loansmaket.base.BaseNetActivity2;
import com.dk.loansmaket.bean.GetConfigListBean;

public class WebActivity extends BaseNetActivity2 {
    @BindView(R.id.webView)
    WebView webView;
    private Unbinder unbinder;
    String url = "";
    private GetConfigListBean config;

    @Override
    public void initHeader() {
        hideTitleBar();
    }

    @Override
    public void initContent() {
        View viewContent = View.inflate(this, R.layout.web_activity, null);
        unbinder = ButterKnife.bind(this, viewContent);
        contentLayout.addView(viewContent);
        initWebView();
    }

    private void initWebView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("data")) {
                config = (GetConfigListBean) bundle.getSerializable("data");
                // Entry 0's url, the same value StartActivity stores as AppConstants.startPageUrl,
                // or AppConstants.loginUrl when StartActivity sends its fallback config.
                url = config.getT().get(0).getUrl();
            }
            // Read after "data", so a "web_url" extra wins when both are present; with neither
            // extra, url stays empty.
            if (bundle.containsKey("web_url")) {
                url = bundle.getString("web_url");
            }
        }
        webView.setOnKeyListener(new View.OnKeyListener() {
            // webview can go back
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Fires while the WebView holds focus and consumes only the first back ACTION_DOWN
                // while there is history; the key-up, repeats and back with no history return
                // false and fall through to the activity.
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && event.getAction() == KeyEvent.ACTION_DOWN && (event.getRepeatCount() == 0)) {
                    if (null != webView && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport plus overview mode lets pages use their viewport meta width and start
        // zoomed out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        // TEXT_AUTOSIZING exists only from KitKat, so older versions get NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each followed link is loaded into this same WebView; returning true tells the
                // WebView the load was already handled.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
