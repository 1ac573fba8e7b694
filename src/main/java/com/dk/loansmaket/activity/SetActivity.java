/*
 * Settings screen: initContent inflates sz_activity into the base content layout and binds its
 * views with ButterKnife. The generated binding sends clicks on ll_swhz, ll_gywm and tvConfirm to
 * onViewClicked, which opens SwhzActivity, opens AboutActivity, or logs out. onResume shows
 * tvConfirm only while MyApplication.userInfo is set, and onDestroy releases the Unbinder.
 */
package com.dk.loansmaket.activity;

import app.util.ActivityStack;
import app.util.DialogUtils;
import app.util.SessionManager;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dk.hxqb.activity.AboutActivity;
import com.dk.loansmaket.MyApplication;
import com.dk.loansmaket.R;
import com.dk.loansmaket.base.BaseNetActivity;

public class SetActivity extends BaseNetActivity {
    @BindView(R.id.ll_gywm)
    LinearLayout llGywm;
    private SessionManager userStore;
    private Unbinder unbinder;
    @BindView(R.id.ll_swhz)
    LinearLayout llSwhz;
    @BindView(R.id.tvConfirm)
    TextView tvConfirm;
    @Override
    public void initHeader() {
        setTitleText(R.string.sz);
        setLeftImage(R.drawable.back);
    }

    @Override
    public void initContent() {
        View viewContent = View.inflate(this, R.layout.sz_activity, null);
        // Binding against viewContent finds the fields inside the inflated layout itself, so it
        // works before that layout is attached to contentLayout on the next line.
        unbinder = ButterKnife.bind(this, viewContent);
        contentLayout.addView(viewContent);
        // Only the logout branch uses userStore.
        userStore = SessionManager.getInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume rather than once in initContent, so a change to userInfo made
        // while another screen was on top shows when this one returns.
        if(MyApplication.userInfo==null)
            tvConfirm.setVisibility(View.GONE);
        else
            tvConfirm.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // unbinder stays null until initContent runs; unbind nulls the bound views and removes
        // their click listeners.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * All three ids arrive here through the debounced listeners set up in SetActivity_ViewBinding.
     */
    @OnClick({R.id.tvConfirm,R.id.ll_swhz,R.id.ll_gywm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_swhz:
                DialogUtils.startActivity(activity, SwhzActivity.class, null);
                break;
            case R.id.ll_gywm:
                DialogUtils.startActivity(activity, AboutActivity.class, null);
                break;
            case R.id.tvConfirm:
                // Logout clears the user, stored and in memory. It passes the current
                // config as "data", the same extra StartActivity gives HomeActivity.
                userStore.saveUserJson("");
                MyApplication.userInfo=null;
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", MyApplication.configListBean);
                DialogUtils.startActivity(activity, HomeActivity.class, bundle);
                // The old, logged-in Home is closed so back from the new one does not reach it;
                // finish() closes this one as well.
                ActivityStack.getInstance().finishActivity(HomeActivity.class);
                finish();
                break;
        }
    }
}
