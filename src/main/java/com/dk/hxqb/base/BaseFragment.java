/*
 * Fragment base that inflates getLayoutId(), binds its views with ButterKnife, then calls
 * initData(); the binding is released in onDestroyView.
 */
package com.dk.hxqb.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment 基类: 加载 getLayoutId() 的布局, ButterKnife 绑定后调用 initData()
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    private Unbinder binder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        binder = ButterKnife.bind(this, view);
        // mActivity and the bound views are set before initData, so subclasses can use both there.
        mActivity = getActivity();
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // binder is null if onCreateView never ran.
        if (binder != null) {
            binder.unbind();
        }
    }

    public abstract int getLayoutId();

    public abstract void initData();
}
