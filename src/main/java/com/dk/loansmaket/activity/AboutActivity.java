package com.dk.loansmaket.activity;

import com.dk.loansmaket.R;
import com.dk.loansmaket.base.BaseNetActivity;

/**
 * "About us" screen: the title and a back arrow.
 */
public class AboutActivity extends BaseNetActivity {

    @Override
    public void initHeader() {
        setTitleText("关于我们");
        setLeftImage(R.drawable.back);
    }

    @Override
    public void initContent() {
    }
}
