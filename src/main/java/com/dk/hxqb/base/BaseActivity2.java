/*
 * Base activity whose subclass supplies a layout id and an initData step. onCreate registers the
 * activity with the shared stack and restores the saved user if the app lost it. It then sets the
 * layout, binds ButterKnife views, runs initData and sets up the immersion status bar. It also
 * offers a progress spinner, a double-press exit, and a subscription set that onDestroy cancels
 * along with the view binding and the bar.
 */
package com.dk.hxqb.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import rx.subscriptions.CompositeSubscription;

import com.dk.hxqb.MyApplication;
import com.dk.hxqb.R;
import com.dk.hxqb.bean.UserInfoBean;
import app.util.ActivityStack;
import com.dk.hxqb.util.CommUtils;
import app.util.GsonUtil2;
import app.util.SessionManager;
import com.gyf.barlibrary.ImmersionBar;
import com.kaopiz.kprogresshud.KProgressHUD;

import rx.Subscription;

public abstract class BaseActivity2 extends AppCompatActivity {

    protected Activity mActivity;
    private KProgressHUD progress;
    protected CompositeSubscription mCompositeSubscription;
    private Unbinder binder;
    private boolean isImmersionBarEnabled = true;
    private ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        CommUtils.getPixels(this);
        mActivity = this;
        // When the in-memory user is gone, it is read back from the stored JSON. A parse failure
        // is only printed and leaves the user null.
        if (MyApplication.user == null) {
            Log.e("swt", "@*@*@*@*:::重置数据");
            String user = SessionManager.getInstance(this).getUserJson();
            if (user != null) {
                try {
                    MyApplication.user = GsonUtil2.fromJson(user, UserInfoBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        setContentView(getLayoutId());
        // Binding comes after setContentView so the views exist, and before initData so the bound
        // fields are filled there.
        binder = ButterKnife.bind(this);
        initData();
        // The flag is read here, after initData, so calling isImmersionBarEnabled(false) from
        // initData still turns the bar off.
        if (isImmersionBarEnabled) {
            initImmersionBar();
        }
    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this).fitsSystemWindows(true);
        mImmersionBar.init();
    }


    protected abstract void initData();

    public abstract int getLayoutId();

    public void isImmersionBarEnabled(boolean isImmersionBarEnabled) {
        this.isImmersionBarEnabled = isImmersionBarEnabled;
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        onUnsubscribe();
        if (binder != null) {
            binder.unbind();
        }
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Starts at zero, so the first call always shows the tip.
     */
    private Long firstTime = (long) 0;

    /**
     * Two calls within 1500 ms exit the app. For example, a call at 10000 shows the tip and a call
     * at 11000 exits; a call at 12000 instead would show the tip again.
     */
    public void finishApp() {
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 1500) {
            CommUtils.showTip(getString(R.string.back_again_exit));
            firstTime = secondTime;
        } else {
            ActivityStack.getInstance().exitApp();
        }
    }

    /**
     * The context is used only when the spinner is built, and a spinner that is already showing is
     * dismissed and shown again.
     */
    public void showProgressDialog(Context context) {
        if (progress == null) {
            progress = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f);
        } else if (progress.isShowing()) {
            progress.dismiss();
        }
        progress.show();
    }

    public void dismissProgressDialog() {
        if (progress != null) {
            if (progress.isShowing()) {
                progress.dismiss();
            }
            progress = null;
        }
    }

    public void addSubscription(Subscription s) {
        if (this.mCompositeSubscription == null) {
            this.mCompositeSubscription = new CompositeSubscription();
        }

        this.mCompositeSubscription.add(s);
    }

    /**
     * Once an RxJava composite is unsubscribed it stays that way, and anything added to it later
     * is cancelled at once.
     */
    public void onUnsubscribe() {
        if (this.mCompositeSubscription != null && this.mCompositeSubscription.hasSubscriptions()) {
            this.mCompositeSubscription.unsubscribe();
        }
    }
}
