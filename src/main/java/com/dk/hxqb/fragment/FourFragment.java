/*
 * Personal-centre page whose content depends on the static MyApplication.user, where null means
 * not logged in. onResume switches the header between the phone number and a login prompt. A
 * single click handler routes taps to login, settings, web pages or a WeChat dialog. Most entries
 * send a logged-out user to LoginActivity. Web pages get their URL through the static
 * AppConstants.webPageUrl.
 */
package com.dk.hxqb.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dk.hxqb.MyApplication;
import com.dk.hxqb.R;
import com.dk.hxqb.activity.ComWebActivity;
import com.dk.hxqb.activity.LoginActivity;
import com.dk.hxqb.activity.SetActivity;
import com.dk.hxqb.base.BaseFragment;
import com.dk.hxqb.util.CommUtils;

import app.util.AppConstants;
import listener.ConfirmListener;

public class FourFragment extends BaseFragment {
    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.title_middle)
    TextView titleMiddle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.title_all)
    FrameLayout titleAll;
    @BindView(R.id.ll_sqxyk)
    LinearLayout llSqxyk;
    @BindView(R.id.ll_yqpy)
    LinearLayout llYqpy;
    @BindView(R.id.ll_gzgzh)
    LinearLayout llGzgzh;
    @BindView(R.id.ll_cjwt)
    LinearLayout llCjwt;
    @BindView(R.id.ll_tel)
    LinearLayout ll_tel;
    @BindView(R.id.tv_tel)
    TextView tv_tel;
    @BindView(R.id.tv_rz)
    TextView tv_rz;
    @BindView(R.id.tv_qdl)
    TextView tv_qdl;
    @BindView(R.id.iv_qdl)
    ImageView iv_qdl;

    /**
     * The layout must contain every view ID bound in FourFragment_ViewBinding, or binding fails
     * when the view is created.
     */
    @Override
    public int getLayoutId() {
        return R.layout.pager_my;
    }

    @Override
    public void initData() {

        titleMiddle.setText(R.string.grzx);
        imgRight.setImageResource(R.drawable.ic_set);
        // This turns the right title icon into the settings button, which onViewClicked handles
        // under img_right.
        imgRight.setVisibility(View.VISIBLE);

    }

    @OnClick({R.id.iv_qdl, R.id.ll_sqxyk, R.id.ll_yqpy, R.id.ll_gzgzh, R.id.ll_cjwt, R.id.img_right, R.id.tv_qdl})
    public void onViewClicked(View view) {
        Bundle bd = new Bundle();
        switch (view.getId()) {
            // Both login controls open LoginActivity unconditionally. They are only reachable
            // while logged out, because onResume then disables iv_qdl and hides tv_qdl.
            case R.id.iv_qdl:
                CommUtils.showActivity(mActivity, LoginActivity.class, null);
                break;
            case R.id.tv_qdl:
                CommUtils.showActivity(mActivity, LoginActivity.class, null);
                break;
            case R.id.ll_sqxyk:
                // Each gated entry repeats this null check, so a logged-out tap opens login
                // instead of the feature.
                if (MyApplication.user == null) {
                    CommUtils.showActivity(mActivity, LoginActivity.class, null);
                } else {
                    // The page to load goes through the static AppConstants.webPageUrl, not the intent
                    // (extras are null), so it must be set before the activity starts.
                    AppConstants.webPageUrl = "https://ecentre.spdbccc.com.cn/creditcard/indexActivity.htm?data=ZF2780029&itemcode=0000000183";
                    CommUtils.showActivity(mActivity, ComWebActivity.class, null);
                }
                break;
            case R.id.ll_yqpy:
                if (MyApplication.user == null) {
                    CommUtils.showActivity(mActivity, LoginActivity.class, null);
                }
                break;
            case R.id.ll_gzgzh:
                if (MyApplication.user == null) {
                    CommUtils.showActivity(mActivity, LoginActivity.class, null);
                } else {
                    // Both dialog buttons dismiss the dialog. Only confirm goes on to call
                    // getWechatApi.
                    CommUtils.showDialogGzgzh(mActivity, new ConfirmListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            dialog.dismiss();
                            CommUtils.getWechatApi(mActivity);
                        }
                    });
                }
                break;
            case R.id.ll_cjwt:
                if (MyApplication.user == null) {
                    CommUtils.showActivity(mActivity, LoginActivity.class, null);
                } else {
                    // Same hand-off through AppConstants.webPageUrl as above.
                    AppConstants.webPageUrl = "http://www.app-host.example:8080/loanpro_pro_01/dist_app/#/help";
                    CommUtils.showActivity(mActivity, ComWebActivity.class, null);
                }
                break;
            // Settings opens without a login check.
            case R.id.img_right:
                CommUtils.showActivity(mActivity, SetActivity.class, null);
                break;
        }
    }

    /**
     * This runs again each time the page returns, for example after LoginActivity closes, so the
     * header matches the current login state.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (MyApplication.user != null) {
            // A disabled ImageView no longer performs clicks, so the avatar stops opening login
            // once a user is present.
            iv_qdl.setEnabled(false);
            // Only the outer user is null-checked. The nested getT().getUser() record must be
            // present as well.
            tv_tel.setText(MyApplication.user.getT().getUser().getTelphone());
            ll_tel.setVisibility(View.VISIBLE);
            tv_qdl.setVisibility(View.GONE);
        } else {
            iv_qdl.setEnabled(true);
            ll_tel.setVisibility(View.GONE);
            tv_qdl.setVisibility(View.VISIBLE);
        }
    }
}
