/*
 * Shows one web page full screen under its own header. initContent inflates the page layout into
 * the base content frame and binds its views. initWebView then picks the URL from the launch
 * extras, wires back navigation, configures the WebView and loads the page. The arrow and the back
 * key both step back through web history before the activity is left, and the header text becomes
 * the page title once a page finishes loading.
 */
package com.dk.loansmaket.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dk.loansmaket.R;
import com.dk.loansmaket.base.BaseNetActivity2;
import com.dk.loansmaket.bean.GetConfigListBean;

/**
 * 描述: 该网页自带header，可以返回，标题取自网页
 */
public class WebActivityHasHeader extends BaseNetActivity2 {
    /**
     * Bound by ButterKnife from the inflated web_activity_header layout in initContent, not from
     * the base layout.
     */
    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.img_left)
    ImageView img_left;

    @BindView(R.id.title_middle)
    TextView titleMiddle;


    private GetConfigListBean configBean;
    private Unbinder unbinder;

    /**
     * Stays empty when the intent carries neither extra, and the empty string is then passed to
     * loadUrl.
     */
    String webUrl = "";

    @Override
    public void initHeader() {
        // The base title bar is hidden because the inflated layout brings its own header with
        // img_left and title_middle.
        hideTitleBar();
    }

    @Override
    public void initContent() {
        View contentView = View.inflate(this, R.layout.web_activity_header, null);
        // Binding must happen before initWebView, which uses webView and img_left straight away.
        unbinder = ButterKnife.bind(this, contentView);
        contentLayout.addView(contentView);
        initWebView();
    }

    private void initWebView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("data")) {
                // Assumes the bean's list has at least one entry; an empty list throws
                // IndexOutOfBoundsException here.
                configBean = (GetConfigListBean) bundle.getSerializable("data");
                webUrl = configBean.getT().get(0).getUrl();
            }

            // Checked second, so web_url wins when both extras are present.
            if (bundle.containsKey("web_url")) {
                webUrl = bundle.getString("web_url");
            }
        }

        img_left.setVisibility(View.VISIBLE);
        img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the first key-down of a back press is acted on. A key-up, an auto-repeat or
                // a press with no history returns false, which leaves the event to the activity's
                // own back handling.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });


        WebSettings webSettings = webView.getSettings();

        //允许JavaScript执行
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Together these honour the page's viewport tag and start zoomed out so the content fits
        // the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //支持页面缩放
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);
        //设置滚动条
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        // 设置布局算法
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // TEXT_AUTOSIZING exists only from API 19 (KITKAT), so older devices fall back to
            // NORMAL.
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 在当前WebView中打开链接
                view.loadUrl(url);
                return true;
            }
        });

        // 页面加载完成后显示网页标题
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                // An empty or null title leaves the previous header text in place.
                if (!TextUtils.isEmpty(title) && titleMiddle != null) {
                    titleMiddle.setText("" + title);
                }
            }
        });

        webView.loadUrl(webUrl);
    }

}
