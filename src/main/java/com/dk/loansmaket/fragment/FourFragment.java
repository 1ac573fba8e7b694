/*
 * Personal-centre fragment built on BaseFragment2: pager_my is inflated and bound, initView fills
 * the title bar, onViewClicked routes clicks, and onResume redraws the login area. Every decision
 * reads the static MyApplication.userInfo, where non-null means logged in. The web entries pass no
 * URL; they write the static AppConstants.webPageUrl and then start ComWebActivity, which reads
 * it, so the write must come before the launch.
 */
package com.dk.loansmaket.fragment;

import app.util.AppConstants;
import app.util.DialogUtils;

import listener.ConfirmListener;

import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dk.loansmaket.MyApplication;
import com.dk.loansmaket.R;
import com.dk.loansmaket.activity.ComWebActivity;
import com.dk.loansmaket.activity.LoginActivity;
import com.dk.loansmaket.activity.SetActivity;
import com.dk.loansmaket.base.BaseFragment2;

/**
 * Personal page whose entries send a logged-out user to login before doing anything else.
 */
public class FourFragment extends BaseFragment2 {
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

    @Override
    public int getLayoutId() {
        return R.layout.pager_my;
    }

    @Override
    public void initView() {
        titleMiddle.setText(R.string.grzx);
        imgRight.setImageResource(R.drawable.ic_set);
        // The right icon is the settings entry handled under R.id.img_right below.
        imgRight.setVisibility(View.VISIBLE);
    }

    /**
     * iv_qdl and tv_qdl both open login. The other entries check MyApplication.userInfo first.
     */
    @OnClick({R.id.iv_qdl, R.id.ll_sqxyk, R.id.ll_yqpy, R.id.ll_gzgzh, R.id.ll_cjwt, R.id.img_right, R.id.tv_qdl})
    public void onViewClicked(View view) {
        // Clicks from any id outside these cases fall through with no action.
        switch (view.getId()) {
            case R.id.iv_qdl:
            case R.id.tv_qdl:
                // No login check here: onResume disables iv_qdl and hides tv_qdl once a user is
                // logged in, so these cases only fire while logged out.
                DialogUtils.startActivity(activity, LoginActivity.class, null);
                break;
            case R.id.ll_sqxyk:
                if (MyApplication.userInfo == null) {
                    DialogUtils.startActivity(activity, LoginActivity.class, null);
                } else {
                    // With no "url" extra, ComWebActivity loads AppConstants.webPageUrl.
                    AppConstants.webPageUrl = AppConstants.CONFIRM_URL;
                    DialogUtils.startActivity(activity, ComWebActivity.class, null);
                }
                break;
            case R.id.ll_yqpy:
                if (MyApplication.userInfo == null) {
                    DialogUtils.startActivity(activity, LoginActivity.class, null);
                }
                break;
            case R.id.ll_gzgzh:
                if (MyApplication.userInfo == null) {
                    DialogUtils.startActivity(activity, LoginActivity.class, null);
                } else {
                    // Both buttons dismiss the dialog; only confirm goes on to
                    // DialogUtils.openWechat.
                    DialogUtils.showFollowDialog(activity, new ConfirmListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            dialog.dismiss();
                            DialogUtils.openWechat(activity);
                        }
                    });
                }
                break;
            case R.id.ll_cjwt:
                if (MyApplication.userInfo == null) {
                    DialogUtils.startActivity(activity, LoginActivity.class, null);
                } else {
                    // Same pattern as ll_sqxyk: the static must hold HELP_URL before
                    // ComWebActivity starts, and the value stays until another entry overwrites
                    // it.
                    AppConstants.webPageUrl = AppConstants.HELP_URL;
                    DialogUtils.startActivity(activity, ComWebActivity.class, null);
                }
                break;
            case R.id.img_right:
                // Settings opens whether or not a user is logged in.
                DialogUtils.startActivity(activity, SetActivity.class, null);
                break;
        }
    }

    /**
     * Login state is re-read on every resume, since login or logout can happen in LoginActivity or
     * SetActivity while this page is paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (MyApplication.userInfo != null) {
            // A disabled view gets no clicks, so iv_qdl stops opening login.
            iv_qdl.setEnabled(false);
            // Assumes the stored UserInfo has both data and user; if either is missing, this line
            // throws NullPointerException.
            tv_tel.setText(MyApplication.userInfo.getData().getUser().getTelphone());
            ll_tel.setVisibility(View.VISIBLE);
            tv_qdl.setVisibility(View.GONE);
        } else {
            // Both branches set every view they toggle, so the screen is correct whichever state
            // came before.
            iv_qdl.setEnabled(true);
            ll_tel.setVisibility(View.GONE);
            tv_qdl.setVisibility(View.VISIBLE);
        }
    }
}
