/*
 * Splash screen that loads remote configuration and then hands off to HomeActivity or WebActivity.
 * initContent shows launchImg full screen and restores MyApplication.userInfo from the stored user
 * JSON. Each onResume fills the guide ViewPager and starts loadConfig; its success stores the
 * config and chains to loadLaunchImage, which reads the pretend switch into
 * AppConstants.pageState. Each way this request chain can end loads a launch image and posts
 * message 1 after 2500 ms, and the handler then picks the next screen from config and pageState,
 * passes config as "data" and finishes. config is the state shared by the network callbacks and
 * the handler.
 */
package com.dk.loansmaket.activity;

import app.net.ApiClient;
import app.net.ErrorHandler;
import app.util.AppConstants;
import app.util.DialogUtils;
import app.util.GsonUtil2;
import app.util.SessionManager;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.dk.loansmaket.MyApplication;
import com.dk.loansmaket.R;
import com.dk.loansmaket.base.BaseNetActivity;
import com.dk.loansmaket.bean.ApiResponse;
import com.dk.loansmaket.bean.GetConfigListBean;
import com.dk.loansmaket.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends BaseNetActivity {

    private ViewPager viewPager;

    private List<View> guideViews;
    private Integer[] guideImages;
    private SharedPreferences preferences;
    private SessionManager userStore;
    private Unbinder unbinder;
    private GetConfigListBean config;
    private ImageView launchImg;


    /**
     * Created on the main thread along with the activity, so handleMessage runs there and may
     * touch views and start activities.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 启动页展示结束，跳转到下一页
                case 1:
                    // Drops any other pending message 1, so if two resumes each queued one, only
                    // the first navigates.
                    handler.removeMessages(1);
                    SessionManager.getInstance(StartActivity.this);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", config);
                    // Config set and pageState empty or "2" opens HomeActivity with the
                    // launchimageDc image; config set with any other pageState, say "1", opens
                    // WebActivity with launchimageJp; config null opens WebActivity with the
                    // one-entry config built below.
                    if (config != null) {
                        if (!TextUtils.isEmpty(AppConstants.pageState)) {
                            if (AppConstants.pageState.equals("2")) {
                                Glide.with(StartActivity.this).load(config.getT().get(0).getLaunchimageDc()).into(launchImg);
                                DialogUtils.startActivity(StartActivity.this, HomeActivity.class, bundle);
                            } else {
                                Glide.with(StartActivity.this).load(config.getT().get(0).getLaunchimageJp()).into(launchImg);
                                DialogUtils.startActivity(StartActivity.this, WebActivity.class, bundle);
                            }
                        } else {
                            Glide.with(StartActivity.this).load(config.getT().get(0).getLaunchimageDc()).into(launchImg);
                            DialogUtils.startActivity(StartActivity.this, HomeActivity.class, bundle);
                        }
                    } else {
                        // A null config means loadConfig failed. The config built here carries
                        // AppConstants.loginUrl as entry 0's url, which WebActivity loads, and
                        // launchImageUrl as its image.
                        config = new GetConfigListBean();
                        List<GetConfigListBean.TBean> list = new ArrayList<>();
                        GetConfigListBean.TBean tBean = new GetConfigListBean.TBean();
                        tBean.setUrl(AppConstants.loginUrl);
                        tBean.setLaunchimageJp(AppConstants.launchImageUrl);
                        list.add(tBean);
                        config.setT(list);
                        bundle.putSerializable("data", config);
                        Glide.with(StartActivity.this).load(AppConstants.launchImageUrl).into(launchImg);
                        DialogUtils.startActivity(StartActivity.this, WebActivity.class, bundle);
                    }
                    // Finishing removes the splash from the back stack, so back from the next
                    // screen does not return here.
                    finish();
                    break;
            }
        }
    };

    @Override
    public void initHeader() {
        hideTitleBar();
    }

    @Override
    public void initContent() {
        View viewContent = View.inflate(this, R.layout.activity_start, null);
        unbinder = ButterKnife.bind(this, viewContent);
        contentLayout.addView(viewContent);
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        viewPager = findViewById(R.id.viewpager);
        launchImg = findViewById(R.id.launch_img);
        preferences = getSharedPreferences("config", MODE_PRIVATE);
        launchImg.setVisibility(View.VISIBLE);
        userStore = SessionManager.getInstance(this);
        // Restores the signed-in user from the JSON SessionManager keeps; SetActivity's logout
        // writes an empty string there.
        MyApplication.userInfo = GsonUtil2.fromJson(userStore.getUserJson(), UserInfo.class);
    }

    @Override
    protected void onDestroy() {
        // A splash closed before its delay ends opens no next screen.
        handler.removeMessages(1);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Must precede setAdapter: the adapter's getCount and instantiateItem read guideViews.
        initGuidePages();
        // Starts the request chain; the handler message that leaves this screen is posted only
        // from its callbacks, so the splash lasts until the server answers or fails, plus 2500 ms.
        loadConfig();
        GuidePagerAdapter adapter = new GuidePagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    /**
     * Rebuilds guideViews from scratch: three full-screen FIT_XY images plus the inflated
     * guide_last page, so getCount returns 4.
     */
    private void initGuidePages() {
        // 引导页面顺序
        guideImages = new Integer[]{R.drawable.ic_launcher, R.drawable.ic_launcher,
                R.drawable.ic_launcher};
        guideViews = new ArrayList<View>();
        // 引导页面添加到容器中
        for (int i = 0; i < guideImages.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            imageView.setImageResource(guideImages[i]);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            guideViews.add(imageView);
        }
        // 添加一个按钮在最后一个页面上

        View view = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.guide_last, null);
        LinearLayout btn = view.findViewById(R.id.btn_try);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        guideViews.add(view);
    }


    /**
     * ViewPager适配器
     */
    class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return guideViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its View, as instantiateItem returns it, so an identity
            // comparison matches a page to its key.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view lets instantiateItem add the same instance again later, since a
            // View can have only one parent.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(guideViews.get(position));
            return guideViews.get(position);
        }
    }


    /**
     * Runs only from loadConfig's success, so config is set and its entry 0 supplies the launch
     * images. Sends the version name and "0" to isPretend; onNext hands the response to
     * handleResponse.
     */
    private void loadLaunchImage() {
        addSubscription(
                ApiClient.getInstance().isPretend(DialogUtils.getVersionName(activity), "0").subscribe(
                        new ErrorHandler<ApiResponse>(activity) {

                            @Override
                            public void onNext(ApiResponse response) {
                                handleResponse(response);
                            }


                            public void handleResponse(ApiResponse bean) {
                                super.onNext(bean);
                                if (bean.getData() != null) {
                                    // pageState keeps the returned pretend switch; the splash handler reads
                                    // it to pick the next screen.
                                    AppConstants.pageState = bean.getData().getPretend();
                                    if (AppConstants.pageState.equals("2")) {
                                        Glide.with(StartActivity.this).load(config.getT().get(0).getLaunchimageDc()).into(launchImg);
                                    } else {
                                        Glide.with(StartActivity.this).load(config.getT().get(0).getLaunchimageJp()).into(launchImg);
                                    }
                                } else {
                                    // With no data, pageState keeps whatever value it already had
                                    // and the Dc image is shown.
                                    Glide.with(StartActivity.this).load(config.getT().get(0).getLaunchimageDc()).into(launchImg);
                                }
                                handler.sendEmptyMessageDelayed(1, 2500);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // On failure pageState is not updated; the handler still sees the
                                // config set by loadConfig.
                                Glide.with(StartActivity.this).load(AppConstants.launchImageUrl).into(launchImg);
                                handler.sendEmptyMessageDelayed(1, 2500);
                            }
                        }
                )
        );
    }

    /**
     * Requests the config list. Success needs at least four entries in getT(): entries 0 to 3
     * supply startPageUrl, HOME_URL, tabTwoUrl and tabThreeUrl.
     */
    private void loadConfig() {
        addSubscription(
                ApiClient.getInstance().getConfigList().subscribe(
                        new ErrorHandler<GetConfigListBean>(activity) {

                            @Override
                            public void onNext(GetConfigListBean response) {
                                handleConfig(response);
                            }


                            public void handleConfig(GetConfigListBean bean) {
                                super.onNext(bean);
                                config = bean;
                                AppConstants.startPageUrl = config.getT().get(0).getUrl();
                                AppConstants.HOME_URL = config.getT().get(1).getUrl();
                                AppConstants.tabTwoUrl = config.getT().get(2).getUrl();
                                AppConstants.tabThreeUrl = config.getT().get(3).getUrl();
                                // The copy in MyApplication is what SetActivity passes to
                                // HomeActivity on logout.
                                MyApplication.configListBean = config;
                                // Chained here rather than started in parallel because
                                // loadLaunchImage's callbacks index into config.
                                loadLaunchImage();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // config stays null here, so the handler takes its fallback branch
                                // and opens WebActivity on the login URL.
                                Glide.with(StartActivity.this).load(AppConstants.launchImageUrl).into(launchImg);
                                handler.sendEmptyMessageDelayed(1, 2500);
                            }
                        }
                )
        );
    }

    @Override
    protected void onStart() {
        super.onStart();
        preferences.getBoolean("launch_first", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
