package com.dk.hxqb.activity;

import android.view.View;

import com.dk.hxqb.R;
import com.dk.hxqb.base.BaseNetActivity;

/**
 * 关于我们: 标题栏带返回, 内容为静态布局
 */
public class AboutActivity extends BaseNetActivity {

    @Override
    public void initTitle() {
        initTitleBar("关于我们");
        initLeftBar(R.drawable.back);
    }

    @Override
    public void addView() {
        mFrameContent.addView(View.inflate(this, R.layout.swhz_activity, null));
    }
}
