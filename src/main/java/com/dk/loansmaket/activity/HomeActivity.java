/*
 * Hosts the main screen: a bottom bar of five tabs, each backed by a fragment that is created on
 * its first visit and afterwards only hidden or shown inside the single tab_content container.
 * initViews runs the setup in a fixed order: it asks for permissions, restores the logged-in user
 * from the session into MyApplication, reads the url and configuration extras, builds the tab bar
 * from that configuration, selects tab 0, starts a version check and finishes every other tracked
 * activity. selectTab is the one path for switching tabs; it restyles the bar, calls showFragment
 * and records currentTab, which onBackPressed reads to pick the fragment that handles BACK.
 */
package com.dk.loansmaket.activity;

import app.net.ApiClient;
import app.net.ErrorHandler;
import app.util.ActivityStack;
import app.util.DialogUtils;
import app.util.GsonUtil2;
import app.util.SessionManager;

import listener.ConfirmListener;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dk.loansmaket.MyApplication;
import com.dk.loansmaket.R;
import com.dk.loansmaket.base.BaseActivity2;
import com.dk.loansmaket.base.BaseFragment2;
import com.dk.loansmaket.bean.ApiResponse;
import com.dk.loansmaket.bean.GetConfigListBean;
import com.dk.loansmaket.bean.UserInfo;
import com.dk.loansmaket.fragment.FourFragment;
import com.dk.hxqb.fragment.MineFragment;
import com.dk.loansmaket.fragment.OneFragment;
import com.dk.loansmaket.fragment.ThreeFragment;
import com.dk.loansmaket.fragment.TwoFragment;
import com.dk.loansmaket.util.permission.PermissionCallback;
import com.dk.loansmaket.util.permission.PermissionHelper;
import com.dk.loansmaket.util.permission.PermissionListener2;
import com.dk.loansmaket.util.permission.PermissionRequest2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 主界面入口
 */
public class HomeActivity extends BaseActivity2 implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        // Immersive mode is switched on here, as a side effect of the layout lookup, before the
        // home layout id is returned.
        setImmersionEnabled(true);
        return R.layout.home;
    }

    /**
     * Both permissions are asked for together, under request code 100, when the screen starts.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private boolean loaded;

    @Override
    protected void initViews() {
        // The request goes out and setup continues at once; nothing below waits for or depends on
        // its outcome.
        PermissionHelper.with(this)
                .requestCode(100)
                .permissions(PERMISSIONS)
                .listener(permissionListener)
                .callback(permissionCallback)
                .request();
        sessionManager = SessionManager.getInstance(this);

        // Rebuilds the user from the JSON that LoginActivity stores with saveUserJson and
        // publishes it through the static MyApplication.userInfo for other screens.
        MyApplication.userInfo = GsonUtil2.fromJson(sessionManager.getUserJson(), UserInfo.class);

        // Extras are optional: without "url" the url field stays null, and without "data"
        // configBean stays null, while initTabBar reads configBean unconditionally, so the
        // launching intent has to carry "data".
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("url")) {
                url = bundle.getString("url");
            }
            if (bundle.containsKey("data")) {
                configBean = (GetConfigListBean) bundle.getSerializable("data");
                MyApplication.configListBean = configBean;
            }
        }
        // The bar must be bound before selectTab, which writes to the tab icons and texts;
        // selectTab(0) is not skipped because currentTab still holds -1.
        initTabBar();
        selectTab(0);
        // Type "0" is sent to the version endpoint; a dialog appears only if the server reports a
        // newer version.
        checkVersion("0");
        // Every other activity tracked by ActivityStack is finished, leaving this as the only one.
        ActivityStack.getInstance().finishAllExcept(HomeActivity.class);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is handed to PermissionHelper, which built the request in initViews, after
        // the base class has seen it.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * A focused tab WebView goes back in its own history first; only a BACK it leaves reaches here.
     */
    @Override
    public void onBackPressed() {
        // Tabs 0 to 2 pass BACK to their fragment, while tabs 3 and 4 go straight to the
        // double-back exit. Each fragment used here is non-null because selectTab created it
        // before currentTab took its index.
        if (currentTab == 0) oneFragment.handleBackPress();
        else if (currentTab == 1) twoFragment.handleBackPress();
        else if (currentTab == 2) threeFragment.handleBackPress();
        else exitOnDoubleBack();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Each rationale is answered by calling proceed right away, with no dialog of its own.
     */
    private PermissionListener2 permissionListener = new PermissionListener2() {
        @Override
        public void onRationale(int requestCode, PermissionRequest2 rationale) {
            rationale.proceed();
        }
    };

    /**
     * Neither outcome changes anything here, so the screen loads the same whether or not the
     * permissions are granted.
     */
    private PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void onGranted(int requestCode, List<String> grantedPermissions) {
        }

        @Override
        public void onDenied(int requestCode, List<String> deniedPermissions) {
        }
    };

    private LinearLayout bottomBar;
    private LinearLayout tab1Layout;
    private ImageView tab1Icon;
    private TextView tab1Text;
    private LinearLayout tab2Layout;
    private ImageView tab2Icon;
    private TextView tab2Text;
    private LinearLayout tab3Layout;
    private ImageView tab3Icon;
    private TextView tab3Text;
    private LinearLayout tab4Layout;
    private ImageView tab4Icon;
    SessionManager sessionManager;
    private TextView tab4Text;
    private LinearLayout tab5Layout;
    private ImageView tab5Icon;
    private TextView tab5Text;
    private MineFragment mineFragment;
    private OneFragment oneFragment;
    private TwoFragment twoFragment;
    private ThreeFragment threeFragment;
    private FourFragment fourFragment;
    private BaseFragment2 netPresenter;
    /**
     * -1 means no tab is showing yet; selectTab compares against it to skip reselecting the tab
     * already shown.
     */
    private int currentTab = -1;
    /**
     * Receives each tab fragment once, at the moment showFragment creates it, in the order the
     * tabs were first visited.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Binds the five tab views, makes this activity their click listener and labels tabs 1 to 3
     * from the configuration. The labels come from entries 1, 2 and 3 of configBean.getT(), so
     * that list needs at least four entries; entry 0 is not read, and tabs 4 and 5 keep their
     * layout text.
     */
    private void initTabBar() {
        bottomBar = findViewById(R.id.bottom1);

        tab1Layout = findViewById(R.id.tab1);
        tab2Layout = findViewById(R.id.tab2);
        tab3Layout = findViewById(R.id.tab3);
        tab4Layout = findViewById(R.id.tab4);
        tab5Layout = findViewById(R.id.tab5);

        tab1Layout.setOnClickListener(this);
        tab2Layout.setOnClickListener(this);
        tab3Layout.setOnClickListener(this);
        tab4Layout.setOnClickListener(this);
        tab5Layout.setOnClickListener(this);

        tab1Icon = findViewById(R.id.ivTab1);
        tab1Text = findViewById(R.id.tvTab1);

        tab2Icon = findViewById(R.id.ivTab2);
        tab2Text = findViewById(R.id.tvTab2);

        tab3Icon = findViewById(R.id.ivTab3);
        tab3Text = findViewById(R.id.tvTab3);

        tab4Icon = findViewById(R.id.ivTab4);
        tab4Text = findViewById(R.id.tvTab4);

        tab5Icon = findViewById(R.id.ivTab5);
        tab5Text = findViewById(R.id.tvTab5);

        String cpmc1 = configBean.getT().get(1).getName();
        String cpmc2 = configBean.getT().get(2).getName();
        String cpmc3 = configBean.getT().get(3).getName();
        tab1Text.setText(cpmc1);
        tab2Text.setText(cpmc2);
        tab3Text.setText(cpmc3);
    }


    /**
     * Starts as the launching intent's "url" extra when one is present; getUrl and setUrl read and
     * replace it.
     */
    public String url;
    /**
     * Configuration taken from the "data" extra; the same object is also stored in
     * MyApplication.configListBean.
     */
    private GetConfigListBean configBean;

    @Override
    public void onClick(View v) {
        // Maps each tab layout to its index, tab1 to 0 up to tab5 to 4; any other id is ignored.
        switch (v.getId()) {
            // 底部标签
            case R.id.tab1:
                selectTab(0);
                break;
            case R.id.tab2:
                selectTab(1);
                break;
            case R.id.tab3:
                selectTab(2);
                break;
            case R.id.tab4:
                selectTab(3);
                break;
            case R.id.tab5:
                selectTab(4);
                break;
            default:
                break;
        }
    }

    /**
     * 切换服务
     *
     * @param index 服务的索引
     */
    public void selectTab(int index) {
        // Tapping the tab that is already showing does nothing, so its fragment is not hidden and
        // reshown.
        if (currentTab == index)
            return;

        // All five tabs are reset to the unselected look first, then only the chosen one is
        // highlighted.
        resetTabIcons();

        // An index outside 0 to 4 highlights nothing; showFragment then only hides fragments, yet
        // currentTab still takes that index.
        switch (index) {
            case 0:
                tab1Icon.setImageResource(R.drawable.ic_tab_home_selected);
                tab1Text.setTextAppearance(this, R.style.TextAppear_Theme_c_e08344_Size12_color);
                break;
            case 1:
                tab2Icon.setImageResource(R.drawable.ic_tab_score_selected);
                tab2Text.setTextAppearance(this, R.style.TextAppear_Theme_c_e08344_Size12_color);
                break;
            case 2:
                tab3Icon.setImageResource(R.drawable.ic_tab_emperor_selected);
                tab3Text.setTextAppearance(this, R.style.TextAppear_Theme_c_e08344_Size12_color);
                break;
            case 3:
                tab4Icon.setImageResource(R.drawable.ic_tab_mine_selected);
                tab4Text.setTextAppearance(this, R.style.TextAppear_Theme_c_e08344_Size12_color);
                break;
            // Tab 5 uses ic_launcher in both states, so only its text style marks it as selected.
            case 4:
                tab5Icon.setImageResource(R.drawable.ic_launcher);
                tab5Text.setTextAppearance(this, R.style.TextAppear_Theme_c_e08344_Size12_color);
                break;
        }


        showFragment(index);
        currentTab = index;
    }


    /**
     * 重置标签
     */
    private void resetTabIcons() {
        tab1Icon.setImageResource(R.drawable.ic_tab_home_unselected);
        tab2Icon.setImageResource(R.drawable.ic_tab_score_unselected);
        tab3Icon.setImageResource(R.drawable.ic_tab_emperor_unselected);
        tab4Icon.setImageResource(R.drawable.ic_tab_mine_unselected);
        tab5Icon.setImageResource(R.drawable.ic_launcher);
        tab1Text.setTextAppearance(this, R.style.TextAppear_Theme_cb9_Size12_color);
        tab2Text.setTextAppearance(this, R.style.TextAppear_Theme_cb9_Size12_color);
        tab3Text.setTextAppearance(this, R.style.TextAppear_Theme_cb9_Size12_color);
        tab4Text.setTextAppearance(this, R.style.TextAppear_Theme_cb9_Size12_color);
        tab5Text.setTextAppearance(this, R.style.TextAppear_Theme_cb9_Size12_color);
    }

    /**
     * A tab fragment is created on its first visit, added to tab_content with its class name as
     * tag, and kept; later visits only show it. Every existing fragment is hidden in the same
     * transaction before the target is added or shown, and the operations apply in that order, so
     * one fragment stays visible.
     */
    private void showFragment(int index) {
        FragmentTransaction transaction = beginTabTransaction(index);
        hideFragments(transaction);
        switch (index) {
            case 0:
                // The null check keeps a fragment from being added twice and from entering the
                // fragments list twice.
                if (oneFragment == null) {
                    oneFragment = new OneFragment();
                    fragments.add(oneFragment);
                    transaction.add(R.id.tab_content, oneFragment, OneFragment.class.getName());
                } else {
                    transaction.show(oneFragment);
                }
                break;
            case 1:
                if (twoFragment == null) {
                    twoFragment = new TwoFragment();
                    fragments.add(twoFragment);
                    transaction.add(R.id.tab_content, twoFragment, TwoFragment.class.getName());
                } else {
                    transaction.show(twoFragment);
                }
                break;
            case 2:
                if (threeFragment == null) {
                    threeFragment = new ThreeFragment();
                    fragments.add(threeFragment);
                    transaction.add(R.id.tab_content, threeFragment, ThreeFragment.class.getName());
                } else {
                    transaction.show(threeFragment);
                }
                break;
            case 3:
                if (fourFragment == null) {
                    fourFragment = new FourFragment();
                    fragments.add(fourFragment);
                    transaction.add(R.id.tab_content, fourFragment, FourFragment.class.getName());
                } else {
                    transaction.show(fourFragment);
                }
                break;
            //我的
            case 4:
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    fragments.add(mineFragment);
                    transaction.add(R.id.tab_content, mineFragment, MineFragment.class.getName());
                } else {
                    transaction.show(mineFragment);
                }
                break;
        }
        // commit schedules the transaction to run on the main thread rather than running it
        // immediately.
        transaction.commit();
    }


    /**
     * Every tab switch gets a fresh transaction from the support FragmentManager.
     */
    private FragmentTransaction beginTabTransaction(int index) {
        return getSupportFragmentManager().beginTransaction();
    }


    /**
     * Hides only the fragments already created; the one about to be shown is hidden too and
     * becomes visible again through the show that follows in the same transaction.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (oneFragment != null) {
            transaction.hide(oneFragment);
        }

        if (twoFragment != null) {
            transaction.hide(twoFragment);
        }

        if (threeFragment != null) {
            transaction.hide(threeFragment);
        }

        if (fourFragment != null) {
            transaction.hide(fourFragment);
        }

        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }

    }


    /**
     * Asks the server for the latest version and, if it is newer than the installed one, shows an
     * update dialog with the file size read from the download URL. The size lookup runs on a new
     * thread because Android does not allow network access on the main thread, and the dialog is
     * posted back with runOnUiThread.
     */
    private void checkVersion(String type) {
        addSubscription(ApiClient.getInstance()
                .getNewVersion(type)
                .subscribe(new ErrorHandler(this.activity) {
                    @Override
                    public void onNext(Object o) {
                        handleVersion((ApiResponse) o);
                    }

                    public void handleVersion(final ApiResponse response) {
                        super.onNext(response);
                        // Only a positive compareVersion result for the server version against the
                        // installed version leads to the dialog; a response without data ends
                        // here.
                        if (response.getData() != null && DialogUtils.compareVersion(response.getData().getVersionName(), DialogUtils.getVersionName(activity)) > 0) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Stays at its default text if the URL is malformed, the
                                    // connection fails or the length is unknown.
                                    String sizeText = "未知";
                                    try {
                                        URL url = new URL(response.getData().getDownloadUrl());
                                        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                                        // Connecting times out after 5000 ms, five seconds;
                                        // getContentLength itself connects and reads the response
                                        // headers to get the length.
                                        httpURLConnection.setConnectTimeout(5000);
                                        int size = httpURLConnection.getContentLength();
                                        httpURLConnection.disconnect();
                                        // -1: the size could not be read, and "未知" stays.
                                        if (size >= 0) {
                                            sizeText = DialogUtils.formatFileSize(size);
                                        }
                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    // Kept in a field because onConfirm, which runs later when the
                                    // user confirms, reads it from there.
                                    downloadUrl = response.getData().getDownloadUrl();

                                    // A final copy is needed because sizeText is reassigned and
                                    // the anonymous Runnable can only capture effectively final
                                    // locals.
                                    final String finalSizeText = sizeText;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Passes the version, size text, server content, the
                                            // getIsCoerce flag, two button labels and the listener
                                            // below.
                                            DialogUtils.showUpdateDialog(
                                                    activity,
                                                    "最新版本：V" + response.getData().getVersionName(),
                                                    "新版本大小：" + finalSizeText,
                                                    response.getData().getContent(),
                                                    response.getData().getIsCoerce(),
                                                    "暂不更新",
                                                    "立即更新",
                                                    new ConfirmListener() {
                                                        @Override
                                                        public void onCancel(DialogInterface dialog) {
                                                            dialog.dismiss();
                                                        }

                                                        @Override
                                                        public void onConfirm(DialogInterface dialog) {
                                                            dialog.dismiss();
                                                            // The download starts only if
                                                            // DialogUtils.canDownload agrees; otherwise
                                                            // confirming just closes the dialog.
                                                            if (DialogUtils.canDownload()) {
                                                                DialogUtils.downloadAndInstall(activity, downloadUrl, "loansmaket");
                                                            }
                                                        }
                                                    });
                                        }
                                    });
                                }
                            }).start();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures go only to ErrorHandler's own handling; no update dialog
                        // appears.
                        super.onError(e);
                    }
                }));
    }


    /**
     * Written on the background size-lookup thread and read on the main thread in onConfirm.
     */
    private String downloadUrl;


}
