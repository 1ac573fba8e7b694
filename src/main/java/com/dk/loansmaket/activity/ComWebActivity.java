/*
 * Activity whose whole content is a FrameLayout built in code and handed to the AgentWeb base
 * class as the page container; the page address comes from getUrl.
 */
package com.dk.loansmaket.activity;

import app.util.AppConstants;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dk.loansmaket.base.BaseAgentWebActivity;

/**
 * Web page in AgentWeb: the "url" extra, else AppConstants.webPageUrl.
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
        // AppConstants.webPageUrl is shared static state that callers such as FourFragment set
        // before launching, so the fallback shows whatever was written last.
        return url != null ? url : AppConstants.webPageUrl;
    }
}
