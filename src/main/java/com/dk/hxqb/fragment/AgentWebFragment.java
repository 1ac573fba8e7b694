/*
 * Hosts an AgentWeb view inside a bare FrameLayout and loads the url argument once the view
 * exists. The host's key events and the fragment's pause, resume and view destruction are
 * forwarded to AgentWeb's lifecycle. Subclasses can override getSettings to supply other WebView
 * settings.
 */
package com.dk.hxqb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dk.hxqb.common.FragmentKeyDown;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebSettingsImpl;
import com.just.agentweb.IAgentWebSettings;

/**
 * 用 AgentWeb 显示参数 "url" 的网页, 宿主把按键交给 onFragmentKeyDown
 */
public class AgentWebFragment extends Fragment implements FragmentKeyDown {
    public static final String URL_KEY = "url";

    protected AgentWeb mAgentWeb;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A plain FrameLayout, so AgentWeb can attach itself as a full-size child in
        // onViewCreated.
        return new FrameLayout(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments, go receives null.
        mAgentWeb = AgentWeb.with(getActivity())
                .setAgentWebParent((ViewGroup) view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(-1, -1)
                .setAgentWebWebSettings(getSettings())
                .createAgentWeb()
                .ready()
                .go(getArguments() != null ? getArguments().getString(URL_KEY) : null);
    }

    public IAgentWebSettings getSettings() {
        return AgentWebSettingsImpl.getInstance();
    }

    @Override
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        // Returns false before AgentWeb exists, so the host handles the key itself.
        return mAgentWeb != null && mAgentWeb.handleKeyEvent(keyCode, event);
    }

    @Override
    public void onPause() {
        if (mAgentWeb != null) mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mAgentWeb != null) mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The web view is destroyed with the fragment's view, because onViewCreated builds a new
        // AgentWeb each time the view is recreated.
        if (mAgentWeb != null) mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroyView();
    }
}
