/*
 * Shows a fixed screen inside the shared base layout. The title and back arrow go in the title
 * bar, the layout is inflated into the content frame, and its ButterKnife binding is released on
 * destroy.
 */
package com.dk.hxqb.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dk.hxqb.R;
import com.dk.hxqb.base.BaseNetActivity;

public class SwhzActivity extends BaseNetActivity {
    private Unbinder binder;

    @Override
    public void initTitle() {
        initTitleBar(R.string.swhz);
        initLeftBar(R.drawable.back);
    }

    @Override
    public void addView() {
        View view = View.inflate(this, R.layout.swhz_activity, null);
        binder = ButterKnife.bind(this,view);
        mFrameContent.addView(view);
    }

    @Override
    protected void onDestroy() {
        if(binder != null){
            binder.unbind();
        }
        super.onDestroy();
    }
}
