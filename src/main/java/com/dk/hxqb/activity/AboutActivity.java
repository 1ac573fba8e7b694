/*
 * Shows a title bar with a back arrow and a text view whose layout text is followed by a new line
 * and the local version name prefixed with V.
 */
package com.dk.hxqb.activity;

import android.view.View;
import android.widget.TextView;

import com.dk.hxqb.R;
import com.dk.hxqb.base.BaseNetActivity;
import com.dk.hxqb.util.CommUtils;

/**
 * 关于我们: 标题栏带返回, 内容为应用名称和版本号
 */
public class AboutActivity extends BaseNetActivity {

    @Override
    public void initTitle() {
        initTitleBar("关于我们");
        initLeftBar(R.drawable.back);
    }

    @Override
    public void addView() {
        // The cast requires the root of about_activity to be a TextView.
        TextView about = (TextView) View.inflate(this, R.layout.about_activity, null);
        // For example, version name 1.2.0 appends "V1.2.0" on its own line.
        about.append("\nV" + CommUtils.getLocalVersionName(this));
        mFrameContent.addView(about);
    }
}
