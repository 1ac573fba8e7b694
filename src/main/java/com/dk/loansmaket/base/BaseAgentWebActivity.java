/*
 * Base activity that hosts an AgentWeb browser. Each setContentView call builds an AgentWeb inside
 * the container from getAgentContainer and loads the URL from getUrl. The getters are hooks a
 * subclass overrides to supply its own clients, WebView, layout, UI controller, settings,
 * middleware and error page; most of the object-returning ones return null here. Key presses,
 * pause, resume and destroy are forwarded to AgentWeb once it exists.
 */
package com.dk.loansmaket.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dk.loansmaket.R;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebSettingsImpl;
import com.just.agentweb.AgentWebUIControllerImplBase;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.IWebLayout;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.just.agentweb.MiddlewareWebClientBase;
import com.just.agentweb.PermissionInterceptor;

/**
 * 基class
 */

public abstract class BaseAgentWebActivity extends AppCompatActivity {

    /**
     * Null until setContentView runs; the key and lifecycle handlers below check for that.
     */
    protected AgentWeb agentWeb;
    private AgentWebUIControllerImplBase uiController;
    private ErrorPageConfig errorPage;
    private MiddlewareWebChromeBase webChromeMiddleware;
    private MiddlewareWebClientBase webClientMiddleware;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Both overloads build AgentWeb right after the layout is attached, so getAgentContainer
        // must find its view in that layout. Calling setContentView again builds and stores a new
        // AgentWeb.
        setupAgentWeb();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setupAgentWeb();
    }

    /**
     * 初始化AgentWeb
     */
    protected void setupAgentWeb() {
        // Fetched first because its layoutId and errorTipId fields feed setMainFrameErrorView
        // below.
        ErrorPageConfig errorConfig = getErrorPage();
        // Each hook is read once here, in builder order. go(getUrl()) starts loading, and the URL
        // is null unless a subclass overrides getUrl.
        agentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(getAgentContainer(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件
                .useDefaultIndicator(getIndicatorColor(), getIndicatorHeight())// 使用默认进度条, 设定颜色， -1为默认颜色
                .setWebChromeClient(getWebChromeClient())
                .setWebViewClient(getWebViewClient())
                .setWebView(getWebView())
                .setPermissionInterceptor(getPermissionInterceptor())//权限拦截
                .setWebLayout(getWebLayout())
                .setAgentWebUIController(getUIController())
                .interceptUnkownUrl() //拦截找不到相关页面的Url
                .setOpenOtherPageWays(getOpenOtherPageWays())
                .useMiddlewareWebChrome(getMiddlewareWebChrome())
                .useMiddlewareWebClient(getMiddlewareWebClient())
                .setAgentWebWebSettings(getWebSettings())//设置 IAgentWebSettings。
                .setMainFrameErrorView(errorConfig.layoutId, errorConfig.errorTipId)//参数1是错误显示的布局，参数2点击刷新控件ID -1表示点击整个布局都刷新
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //严格模式
                .createAgentWeb()
                .ready()
                .go(getUrl());
    }



    @Nullable
    @SuppressWarnings("unused")
    protected String getUrl() {
        return null;
    }

    @NonNull
    protected ErrorPageConfig getErrorPage() {
        // Created lazily and cached. A subclass can fetch it and call its setters, and
        // setupAgentWeb sees the same instance, provided this happens before setContentView.
        if (errorPage == null) {
            errorPage = new ErrorPageConfig();
        }
        return errorPage;
    }

    protected AgentWeb getAgentWeb() {
        return this.agentWeb;
    }

    /**
     * layoutId starts at the AgentWeb error page layout. errorTipId stays 0 unless setErrorTipId
     * is called.
     */
    protected static class ErrorPageConfig {
        private int layoutId = R.layout.agentweb_error_page;

        @SuppressWarnings("unused")
        public void setLayoutId(int layoutId) {
            this.layoutId = layoutId;
        }

        private int errorTipId;

        @SuppressWarnings("unused")
        public void setErrorTipId(int errorTipId) {
            this.errorTipId = errorTipId;
        }
    }


    //使用内置的WebChromeClient
    @Nullable
    protected WebChromeClient getWebChromeClient() {
        return null;
    }


    @ColorInt
    protected int getIndicatorColor() {
        return -1;
    }

    protected int getIndicatorHeight() {
        return -1;
    }

    @Nullable
    protected WebViewClient getWebViewClient() {
        return null;
    }

    //使用自定义的 WebView
    @Nullable
    protected WebView getWebView() {
        return null;
    }

    @NonNull
    protected abstract ViewGroup getAgentContainer();

    //设置自定义 错误页面
    @Nullable
    protected IWebLayout getWebLayout() {
        return null;
    }

    // 权限拦截
    @Nullable
    protected PermissionInterceptor getPermissionInterceptor() {
        return null;
    }

    // 传入 AgentWebUIController 实现类 ，方便用户的桥接交互。
    @Nullable
    public AgentWebUIControllerImplBase getUIController() {
        return null;
    }

    @Nullable
    public DefaultWebClient.OpenOtherPageWays getOpenOtherPageWays() {
        return null;
    }

    @Nullable
    public IAgentWebSettings getWebSettings() {
        return AgentWebSettingsImpl.getInstance();
    }

    //下载监听
    @Nullable
    protected DownloadListener getDownloadListener() {
        return null;
    }


    @NonNull
    @SuppressWarnings("unused")
    protected MiddlewareWebChromeBase getMiddlewareWebChrome() {
        // Each call builds a new empty middleware, stores it in the field and returns it, so the
        // field holds the most recently created one.
        return this.webChromeMiddleware = new MiddlewareWebChromeBase() {
        };
    }

    @NonNull
    @SuppressWarnings("unused")
    protected MiddlewareWebClientBase getMiddlewareWebClient() {
        return this.webClientMiddleware = new MiddlewareWebClientBase() {
        };
    }

    protected void onPageLoaded(WebView view, String url) {
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//按键交给AgentWeb 处理，是否处理事件
        // && binds tighter than ||, so AgentWeb gets the key first. The activity's default
        // handling runs only when AgentWeb is absent or declines the event.
        return agentWeb != null && agentWeb.handleKeyEvent(keyCode, event)
                || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // AgentWeb's web lifecycle is notified before the activity's own callback, and skipped
        // when setContentView never ran.
        if (agentWeb != null)
            agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (agentWeb != null)
            agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The web content is destroyed before the activity itself is torn down.
        if (agentWeb != null)
            agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

}
