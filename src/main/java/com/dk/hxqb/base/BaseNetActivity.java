/*
 * Base activity for screens with a title bar over a content frame. onCreate registers the
 * activity, restores the saved user if the app lost it, loads the base layout and finds the bar
 * views. It then calls the subclass's initTitle, which fills the title and icons, and addView,
 * which inflates the screen's own content into mFrameContent. Helpers set the title text and bar
 * icons, show a progress spinner, and collect RxJava subscriptions that onDestroy cancels together
 * with the immersion bar.
 */
package com.dk.hxqb.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import rx.subscriptions.CompositeSubscription;

import com.dk.hxqb.MyApplication;
import com.dk.hxqb.R;
import com.dk.hxqb.bean.UserInfoBean;
import app.util.ActivityStack;
import com.dk.hxqb.util.CommUtils;
import app.util.GsonUtil2;
import app.util.ActivityHelper;
import app.util.SessionManager;
import com.gyf.barlibrary.ImmersionBar;
import com.kaopiz.kprogresshud.KProgressHUD;

import rx.Subscription;

public abstract class BaseNetActivity extends AppCompatActivity {

    public TextView mTitleMiddle;
    public ImageView mRightImage;
    public ImageView mLeftImage;
    public FrameLayout mFrameContent;
    public Activity mContext;
    private KProgressHUD progress;
    public FrameLayout mTitleAll;
    protected CompositeSubscription mCompositeSubscription;
    private boolean isImmersionBarEnabled = true;
    private ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        CommUtils.getPixels(this);
        // If the in-memory user is gone, it is rebuilt from the stored JSON. A parse failure is
        // only printed and leaves the user null.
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
        setContentView(R.layout.activity_base);
        mTitleMiddle = findViewById(R.id.title_middle);
        mLeftImage = findViewById(R.id.img_left);
        // Both bar icons are made visible here, before the subclass sets their images.
        mLeftImage.setVisibility(View.VISIBLE);
        mRightImage = findViewById(R.id.img_right);
        mRightImage.setVisibility(View.VISIBLE);
        mFrameContent = findViewById(R.id.content);
        mTitleAll = findViewById(R.id.title_all);
        // The bar views are looked up first so initTitle can use them, and addView comes next so
        // mFrameContent is ready for it.
        initTitle();
        addView();
        // mContext is assigned only after initTitle and addView, so it is still null inside them;
        // the back click reads it later, at click time.
        mContext = this;
        // The flag is read after addView, so a subclass can call isImmersionBarEnabled(false) from
        // initTitle or addView to skip the bar.
        if (isImmersionBarEnabled) {
            initImmersionBar();
        }
    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this).fitsSystemWindows(true);
        mImmersionBar.init();
    }

    public void isImmersionBarEnabled(boolean isImmersionBarEnabled) {
        this.isImmersionBarEnabled = isImmersionBarEnabled;
    }


    public abstract void initTitle();

    public abstract void addView();

    public void hideTilteBar() {
        mTitleAll.setVisibility(View.GONE);
    }

    public void initTitleBar(int titleID) {
        mTitleMiddle.setText(getString(titleID));
    }

    public void initTitleBar(String titleID) {
        mTitleMiddle.setText(titleID);
    }

    public void initLeftBar(int imgId) {
        // The icon is decoded into a bitmap. Only the back icon gets a click handler, which asks
        // beforeFinish, hides the keyboard and closes the screen.
        Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), imgId);
        mLeftImage.setImageBitmap(mBitmap);
        if(imgId == R.drawable.back){
            mLeftImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(beforeFinish()){
                        ActivityHelper.hideSoftInput(mContext);
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Override this to return false and the back icon will no longer close the screen.
     */
    public boolean beforeFinish() {
        return true;
    }

    public void initRightBar(int imgId) {
        mRightImage.setImageResource(imgId);
        if(imgId == R.drawable.ic_launcher){
            mRightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    /**
     * The context is used only when the spinner is built, and one that is already showing is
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
            // Clearing the reference makes the next show build a fresh spinner with the context
            // passed at that time.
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
     * An unsubscribed RxJava composite stays unsubscribed, and any subscription added to it
     * afterwards is cancelled immediately.
     */
    public void onUnsubscribe() {
        if (this.mCompositeSubscription != null && this.mCompositeSubscription.hasSubscriptions()) {
            this.mCompositeSubscription.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        onUnsubscribe();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        super.onDestroy();
    }
}
