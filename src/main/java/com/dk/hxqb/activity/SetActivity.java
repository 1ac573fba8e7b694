/*
 * Settings screen. addView inflates sz_activity, binds its views and adds them to the base content
 * frame, then gets the SessionManager. onResume shows the logout button only while
 * MyApplication.user is set. The two rows open AboutActivity or SwhzActivity. Logout clears the
 * stored and in-memory user, then opens a new HomeActivity with MyApplication.configList before
 * finishing the old HomeActivity and this screen.
 */
package com.dk.hxqb.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dk.hxqb.MyApplication;
import com.dk.hxqb.R;
import com.dk.hxqb.base.BaseNetActivity;
import com.dk.hxqb.util.CommUtils;

import app.util.ActivityStack;
import app.util.SessionManager;

public class SetActivity extends BaseNetActivity {

    /**
     * Set in addView and released in onDestroy; the null check there covers a destroy that happens
     * before addView ran.
     */
    private Unbinder binder;

    @BindView(R.id.ll_gywm)
    LinearLayout llGywm;
    @BindView(R.id.ll_swhz)
    LinearLayout llSwhz;
    @BindView(R.id.tvConfirm)
    TextView tvConfirm;

    private SessionManager sp;


    @Override
    public void initTitle() {
        initTitleBar(R.string.sz);
        initLeftBar(R.drawable.back);
    }

    @Override
    public void addView() {
        View view = View.inflate(this, R.layout.sz_activity, null);
        binder = ButterKnife.bind(this, view);
        mFrameContent.addView(view);
        sp = SessionManager.getInstance(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on each resume rather than once, so the button follows the current value of
        // MyApplication.user whenever this screen returns.
        if (MyApplication.user == null) {
            tvConfirm.setVisibility(View.GONE);
        } else {
            tvConfirm.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        if (binder != null) binder.unbind();
        super.onDestroy();
    }

    @OnClick({R.id.ll_gywm, R.id.ll_swhz, R.id.tvConfirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_gywm:
                CommUtils.showActivity(mContext, AboutActivity.class, null);
                break;
            case R.id.ll_swhz:
                CommUtils.showActivity(mContext, SwhzActivity.class, null);
                break;
            case R.id.tvConfirm:
                // The persisted user string is replaced as well as the in-memory user, so
                // StartActivity does not restore the old user on its next run.
                sp.saveUserJson("");
                MyApplication.user = null;
                Bundle bundle = new Bundle();
                // The config list is passed under the "data" key. It is the same object
                // ConfigListCallback stored on MyApplication.
                bundle.putSerializable("data", MyApplication.configList);
                CommUtils.showActivity(mContext, HomeActivity.class, bundle);
                ActivityStack.getInstance().finishActivity(HomeActivity.class);
                finish();
                break;
        }
    }

}
