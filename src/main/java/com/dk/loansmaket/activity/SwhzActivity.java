/*
 * Screen titled R.string.swhz with a back image that only inflates swhz_activity into the base
 * content layout; it binds no views or clicks of its own, and onDestroy releases the ButterKnife
 * Unbinder once initContent has set it.
 */
package com.dk.loansmaket.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dk.loansmaket.R;
import com.dk.loansmaket.base.BaseNetActivity;

public class SwhzActivity extends BaseNetActivity {
    private Unbinder unbinder;

    @Override
    public void initHeader() {
        setTitleText(R.string.swhz);
        setLeftImage(R.drawable.back);
    }

    @Override
    public void initContent() {
        View viewContent = View.inflate(this, R.layout.swhz_activity, null);
        unbinder = ButterKnife.bind(this, viewContent);
        contentLayout.addView(viewContent);

    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
