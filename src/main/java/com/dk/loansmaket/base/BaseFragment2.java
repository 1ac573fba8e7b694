/*
 * Base fragment where subclasses supply a layout id and an initView hook; views are bound in
 * onCreateView and released in onDestroyView.
 */
package com.dk.loansmaket.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment base: inflates getLayoutId(), binds the views, then calls initView once.
 */
public abstract class BaseFragment2 extends Fragment {
    protected Activity activity;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding comes before initView so that bound fields are already set when subclasses use
        // them.
        unbinder = ButterKnife.bind(this, view);
        // activity is captured at each view creation and is never cleared, so it stays set after
        // the view is destroyed.
        activity = getActivity();
        initView();
        return view;
    }

    public abstract int getLayoutId();

    public abstract void initView();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in the latest onCreateView; the base call runs first.
        unbinder.unbind();
    }
}
