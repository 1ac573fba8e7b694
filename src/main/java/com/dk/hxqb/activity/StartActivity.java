package com.dk.hxqb.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dk.hxqb.MyApplication;
import com.dk.hxqb.R;
import com.dk.hxqb.base.BaseNetActivity;
import com.dk.hxqb.bean.GetConfigListBean;
import com.dk.hxqb.bean.UserInfoBean;
import com.dk.hxqb.httpUtils.api.ApiModel;
import com.dk.hxqb.util.CommUtils;
import app.util.GsonUtil2;
import app.util.SessionManager;

import java.util.List;

/**
 * Launch screen. It restores the stored user, shows a full-screen launch image, loads the config
 * list and the pretend switch, then opens HomeActivity after a delay and finishes.
 */
public class StartActivity extends BaseNetActivity {

    private Unbinder binder;

    ImageView mLaunchImage;
    private Integer[] mImageViews;
    private List<View> mGuideView;
    private ViewPager mViewPager;
    GetConfigListBean configList;

    private SharedPreferences mSharedPreferences;

    private SessionManager sp;

    @Override
    public void initTitle() {
        hideTilteBar();
    }

    @Override
    public void addView() {
        View view = View.inflate(this, R.layout.activity_start, null);
        binder = ButterKnife.bind(this, view);
        mFrameContent.addView(view);
        // Fullscreen is set on the window so the launch image also covers the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // These fields have no @BindView, so they are looked up directly.
        mViewPager = findViewById(R.id.viewpager);
        mLaunchImage = findViewById(R.id.launch_img);
        mSharedPreferences = getSharedPreferences("config", Activity.MODE_PRIVATE);
        mLaunchImage.setVisibility(View.VISIBLE);
        sp = SessionManager.getInstance(this);
        // MyApplication.user is whatever GsonUtil2 builds from the stored string. SetActivity uses
        // its null check to decide whether logout is offered.
        MyApplication.user = GsonUtil2.fromJson(sp.getUserJson(), UserInfoBean.class);
        // The config list comes first; ConfigListCallback then asks for the pretend switch.
        addSubscription(ApiModel.getInstance().getConfigList().subscribe(new ConfigListCallback(this, this)));
    }


    /**
     * Message 1 means "leave for HomeActivity". The callbacks post it at 2500 ms once the config
     * chain has ended. The first to fire removes the rest, so HomeActivity opens once.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mHandler.removeMessages(1);
                    CommUtils.showActivity(StartActivity.this, HomeActivity.class, null);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // A splash closed before its delay ends opens no next screen.
        mHandler.removeMessages(1);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Called after the config list loads. It only makes the launch image visible again.
     */
    void initGuide() {
        mLaunchImage.setVisibility(View.VISIBLE);
    }

    /**
     * Each page object is the view itself, which isViewFromObject relies on. getCount requires
     * mGuideView to be non-null.
     */
    class LaunchPagers extends PagerAdapter {

        @Override
        public int getCount() {
            return mGuideView.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mGuideView.get(position));
            return mGuideView.get(position);
        }
    }
}
