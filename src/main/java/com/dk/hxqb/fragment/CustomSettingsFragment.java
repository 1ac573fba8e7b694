/*
 * AgentWebFragment whose web view gets a CustomSettings object instead of the default settings.
 * The static getInstance builds it and attaches optional arguments.
 */
package com.dk.hxqb.fragment;

import android.os.Bundle;

import com.dk.hxqb.common.CustomSettings;
import com.just.agentweb.IAgentWebSettings;

public class CustomSettingsFragment extends AgentWebFragment {


    public static AgentWebFragment getInstance(Bundle bundle) {
        AgentWebFragment mAgentWebFragment = new CustomSettingsFragment();
        // A null bundle leaves the fragment with no arguments.
        if (bundle != null) {
            mAgentWebFragment.setArguments(bundle);
        }
        return mAgentWebFragment;
    }

    @Override
    public IAgentWebSettings getSettings() {

        return new CustomSettings();
    }
}
