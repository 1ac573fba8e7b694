package com.dk.hxqb.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dk.hxqb.client.MiddlewareChromeClient;
import com.dk.hxqb.common.UIController;
import com.dk.loansmaket.base.BaseAgentWebActivity;
import com.just.agentweb.AgentWebUIControllerImplBase;
import com.just.agentweb.MiddlewareWebChromeBase;

import app.util.AppConstants;

/**
 * AgentWeb 网页: 显示 "url" 参数, 没有时显示 AppConstants.userName
 */
public class ComWebActivity extends BaseAgentWebActivity {

    private FrameLayout container;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        setContentView(container);
    }

    @NonNull
    @Override
    protected ViewGroup getAgentContainer() {
        return container;
    }

    @Nullable
    @Override
    protected String getUrl() {
        String url = getIntent().getStringExtra("url");
        return url != null ? url : AppConstants.userName;
    }

    @Nullable
    @Override
    public AgentWebUIControllerImplBase getUIController() {
        return new UIController(this);
    }

    @NonNull
    @Override
    protected MiddlewareWebChromeBase getMiddlewareWebChrome() {
        return new MiddlewareChromeClient();
    }
}
