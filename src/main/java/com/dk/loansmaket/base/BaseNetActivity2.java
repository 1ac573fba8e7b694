/*
 * Base activity with a common header over a content frame. onCreate restores the cached user when
 * it is missing and sets activity_base as the window content. It finds the header and frame views,
 * then hands over to initHeader and initContent for the subclass to populate. The class also
 * offers title and icon helpers, a back arrow that respects canFinishOnBack, one reusable progress
 * HUD and a lazily created RxJava subscription bag.
 */
package com.dk.loansmaket.base;

import app.util.ActivityHelper;
import app.util.ActivityStack;
import app.util.DialogUtils;
import app.util.GsonUtil2;
import app.util.SessionManager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dk.loansmaket.MyApplication;
import com.dk.loansmaket.R;
import com.dk.loansmaket.bean.UserInfo;
import com.kaopiz.kprogresshud.KProgressHUD;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseNetActivity2 extends AppCompatActivity {


    public TextView titleText;
    public ImageView leftImage;
    public ImageView rightImage;
    /**
     * Filled by subclasses from initContent; the frame itself comes from activity_base.
     */
    public FrameLayout contentLayout;
    public FrameLayout titleLayout;
    private KProgressHUD progressHud;
    protected CompositeSubscription subscriptions;
    private com.gyf.barlibrary.ImmersionBar immersionBar;
    private boolean immersionEnabled = true;
    /**
     * Still null during initHeader and initContent, because it is set only after they return.
     */
    public Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        DialogUtils.updateScreenSize(this);

        // When the static user was lost, as after the process restarts, it is parsed again from
        // the saved JSON; an exception leaves it null.
        if (MyApplication.userInfo == null) {
            Log.e("swt", "@*@*@*@*:::重置数据");
            SessionManager sessionManager = SessionManager.getInstance(this);
            String user = sessionManager.getUserJson();
            if (user != null) {
                try {
                    MyApplication.userInfo = GsonUtil2.fromJson(user, UserInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Requested ahead of setContentView, since window features cannot be added after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_base);

        titleText = findViewById(R.id.title_middle);

        leftImage = findViewById(R.id.img_left);
        // Left and right icons are shown by default; initHeader can hide them.
        leftImage.setVisibility(View.VISIBLE);

        rightImage = findViewById(R.id.img_right);
        rightImage.setVisibility(View.VISIBLE);

        contentLayout = findViewById(R.id.content);

        titleLayout = findViewById(R.id.title_all);

        // Both hooks run after the views above are found, header first, so subclasses can use
        // titleText and contentLayout.
        initHeader();
        initContent();

        activity = this;

        // Evaluated after initContent, so a subclass that turns immersion off there is honoured.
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

    public abstract void initHeader();

    public abstract void initContent();


    public void hideTitleBar() {
        // GONE frees the space the bar took, so the content frame can use it.
        titleLayout.setVisibility(View.GONE);
    }

    public void setTitleText(int resId) {
        titleText.setText(getString(resId));
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }


    public void setLeftImage(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        leftImage.setImageBitmap(bitmap);
        // A click handler is attached only for the back drawable; other ids swap the image and
        // keep whatever listener was set before.
        switch (resId) {
            case R.drawable.back:
                leftImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The keyboard is hidden before finishing; an override of canFinishOnBack
                        // returning false keeps the screen open on arrow clicks only.
                        if (canFinishOnBack()) {
                            ActivityHelper.hideSoftInput(activity);
                            finish();
                        }
                    }
                });
                break;

        }
    }

    public void setRightImage(int resId) {
        rightImage.setImageResource(resId);
        switch (resId) {
            case R.drawable.ic_launcher:
                rightImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });

                break;

        }
    }


    public boolean canFinishOnBack() {
        return true;
    }

    public void showProgress(Context context) {
        // The first call fixes the HUD's context; later calls ignore their argument until
        // dismissProgress clears the HUD. An already visible HUD is dismissed and shown again.
        if (progressHud == null) {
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

            // Cleared so the following showProgress creates a new HUD.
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
        // Under RxJava 1 the composite remains unsubscribed afterwards, so a later addSubscription
        // unsubscribes the new subscription straight away.
        if (subscriptions != null && subscriptions.hasSubscriptions()) {
            subscriptions.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        // Subscriptions and the status bar helper need releasing here; views are found with
        // findViewById rather than bound.
        clearSubscriptions();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        super.onDestroy();
    }
}
