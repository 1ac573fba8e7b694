/*
 * Base activity for screens that supply their own layout. onCreate registers the activity and
 * restores the cached user when the in-memory copy is gone. It then sets the layout from
 * getLayoutId, binds views with ButterKnife, calls initViews and applies the immersive status bar.
 * Subclasses also get a shared progress HUD, an RxJava subscription bag emptied in onDestroy, and
 * a two-press exit helper.
 */
package com.dk.loansmaket.base;

import app.util.ActivityStack;
import app.util.DialogUtils;
import app.util.GsonUtil2;
import app.util.SessionManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dk.loansmaket.MyApplication;
import com.dk.loansmaket.R;
import com.dk.loansmaket.bean.UserInfo;
import com.kaopiz.kprogresshud.KProgressHUD;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity2 extends AppCompatActivity {
    private KProgressHUD progressHud;

    protected CompositeSubscription subscriptions;
    private Unbinder unbinder;
    private com.gyf.barlibrary.ImmersionBar immersionBar;
    private boolean immersionEnabled = true;
    protected Activity activity;

    // 保存返回按键时的时间
    private Long lastBackPressTime = (long) 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        DialogUtils.updateScreenSize(this);


        // Must run before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity = this;
        // The static user can be null after the process is recreated. It is rebuilt from the
        // stored JSON, and a parse failure leaves it null.
        if (MyApplication.userInfo==null){
            Log.e("swt","@*@*@*@*:::重置数据");
            SessionManager sessionManager=SessionManager.getInstance(this);
            String user=sessionManager.getUserJson();
            if (user!=null){
                try {
                    MyApplication.userInfo=GsonUtil2.fromJson(user, UserInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        initViews();
        // Read after initViews, so a subclass can still call setImmersionEnabled(false) from
        // initViews.
        if (immersionEnabled) {
            initImmersionBar();
        }

    }


    protected void initImmersionBar() {
        //在BaseActivity里初始化
        immersionBar = com.gyf.barlibrary.ImmersionBar.with(this).fitsSystemWindows(true);
        immersionBar.init();
    }

    //是否启用沉浸式状态栏  默认启用
    public void setImmersionEnabled(boolean enabled) {
        immersionEnabled = enabled;
    }

    public abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        clearSubscriptions();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void exitOnDoubleBack() {
        long currentTime = System.currentTimeMillis();
        // Example: a press at 10000 ms shows the toast and records 10000. A press at 11200 ms is
        // 1200 ms later, within 1500, so the app exits; one at 11600 ms would show the toast
        // again.
        if (currentTime - lastBackPressTime > 1500) {
            DialogUtils.showToast(getString(R.string.back_again_exit));
            lastBackPressTime = currentTime;
        } else {
            ActivityStack.getInstance().exitApp();
        }
    }

    public void showProgress(Context context) {
        // An existing HUD is reused; if it is showing, it is dismissed before show().
        if (progressHud == null) {
            // The HUD keeps the context passed when it is first created. Later calls reuse it and
            // ignore their own context until dismissProgress clears it.
            progressHud = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f);
        } else if (progressHud.isShowing()) {
            progressHud.dismiss();
        }

        progressHud.show();
    }

    public void dismissProgress() {
        if (progressHud != null) {
            if (progressHud.isShowing()) {
                progressHud.dismiss();
            }

            // Dropped so the next showProgress builds a fresh HUD for its context.
            progressHud = null;
        }
    }

    public void addSubscription(Subscription subscription) {
        if (this.subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    public void clearSubscriptions() {
        // An RxJava 1 CompositeSubscription stays unsubscribed after this, so any subscription
        // added later is unsubscribed as soon as it is added.
        if (subscriptions != null && subscriptions.hasSubscriptions()) {
            subscriptions.unsubscribe();
        }
    }

}
