/*
 * Hosts the main screen: a bottom bar of five tabs, each switching the content area to its own
 * fragment. initData asks for camera and storage permissions, loads the saved user from the
 * session into MyApplication.user, wires the tab views, opens the first tab and starts a version
 * check. It then finishes every other activity on the stack. A tab click goes to changeTab, which
 * restyles the bar and then calls setTabSelection. That method builds each fragment on first use
 * and afterwards only hides and shows the existing ones. The version check reads the package size
 * on a worker thread, then shows an update dialog on the UI thread.
 */
package com.dk.hxqb.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dk.hxqb.MyApplication;
import com.dk.hxqb.R;
import com.dk.hxqb.base.BaseActivity2;
import com.dk.hxqb.base.BaseFragment;
import com.dk.hxqb.bean.GetConfigListBean;
import com.dk.hxqb.bean.NewVersionBean;
import com.dk.hxqb.bean.UserInfoBean;
import com.dk.hxqb.fragment.FourFragment;
import com.dk.hxqb.fragment.MineFragment;
import com.dk.hxqb.fragment.OneFragment;
import com.dk.hxqb.fragment.ThreeFragment;
import com.dk.hxqb.fragment.TwoFragment;
import com.dk.hxqb.httpUtils.api.ApiModel;
import com.dk.hxqb.util.CommUtils;
import com.dk.loansmaket.util.permission.PermissionCallback;
import com.dk.loansmaket.util.permission.PermissionHelper;
import com.dk.loansmaket.util.permission.PermissionListener2;
import com.dk.loansmaket.util.permission.PermissionRequest2;

import app.net.ErrorHandler;
import app.util.ActivityStack;
import app.util.AppConstants;
import app.util.DialogUtils;
import app.util.GsonUtil2;
import app.util.SessionManager;
import listener.ConfirmListener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for all five tab containers, registered in setupView.
 */
public class HomeActivity extends BaseActivity2 implements View.OnClickListener {

    private boolean hadIntercept;
    SessionManager sp;

    private GetConfigListBean configList;
    /**
     * Asked for together in one request with code 100 from initData.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Calls proceed straight away, so the request continues without any explanation shown to the
     * user first.
     */
    private PermissionListener2 rationaleListener = new PermissionListener2() {
        @Override
        public void onRationale(int requestCode, final PermissionRequest2 rationale) {
            // 这里的对话框可以自定义，只要调用rationale的proceed()就可以继续申请。
            rationale.proceed();
        }
    };
    /**
     * 请求权限回调
     */
    private PermissionCallback listener = new PermissionCallback() {
        @Override
        public void onGranted(int requestCode, List<String> grantedPermissions) {
            // 权限申请成功回调。
        }

        @Override
        public void onDenied(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
        }
    };
    /**
     * Written on the worker thread of the version check and read later when the user confirms the
     * download, so it holds the package address of the last check that found a newer version.
     */
    private String url;
    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    public String web_url;
    /**
     * Turns on the immersion bar before handing back the layout, so that setting is in place when
     * the base class uses the layout.
     */
    @Override
    public int getLayoutId() {
        isImmersionBarEnabled(true);
        return R.layout.home;
    }



    @Override
    protected void initData() {
        // Results come back through onRequestPermissionsResult, which passes them to
        // PermissionHelper so the callbacks in the listener field run.
        PermissionHelper.with(this)
                .requestCode(100)
                .permissions(PERMISSIONS)
                .listener(rationaleListener)
                .callback(listener)
                .request();
        this.sp = SessionManager.getInstance(this);
        // The stored user JSON is turned back into a UserInfoBean so other screens can read the
        // logged-in user from MyApplication.user without a network call.
        MyApplication.user = GsonUtil2.fromJson(sp.getUserJson(), UserInfoBean.class);
        getIntent().getExtras();
        // setupView must run before changeTab, because changeTab writes to the tab icons and
        // labels that setupView looks up; in the other order those fields would still be null.
        setupView();
        changeTab(0);
        // The "0" is passed through unchanged as the type argument of the version request.
        getNewversion("0");

        //封闭其他页面
        ActivityStack.getInstance().finishAllExcept(HomeActivity.class);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this call the permission library would never hear the system's answer, and
        // neither callback would fire.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // The back key goes to finishApp instead of the default, so pressing back here does not
        // simply close this activity.
        finishApp();
    }

    private LinearLayout bottom1;
    private LinearLayout tab1;

    private LinearLayout tab2;

    private LinearLayout tab3;

    private LinearLayout tab4;
    private LinearLayout tab5;

    private ImageView ivTab1;
    private TextView tvTab1;

    private ImageView ivTab2;
    private TextView tvTab2;

    private ImageView ivTab3;
    private TextView tvTab3;

    private ImageView ivTab4;


    private TextView tvTab4;


    private ImageView ivTab5;

    private TextView tvTab5;


    private void setupView() {
        bottom1 = findViewById(R.id.bottom1);
        tab1 = findViewById(R.id.tab1);
        tab2 = findViewById(R.id.tab2);

        tab3 = findViewById(R.id.tab3);


        tab4 = findViewById(R.id.tab4);

        tab5 = findViewById(R.id.tab5);

        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);

        tab3.setOnClickListener(this);

        tab4.setOnClickListener(this);

        tab5.setOnClickListener(this);

        ivTab1 = findViewById(R.id.ivTab1);
        tvTab1 = findViewById(R.id.tvTab1);
        ivTab2 = findViewById(R.id.ivTab2);
        tvTab2 = findViewById(R.id.tvTab2);
        ivTab3 = findViewById(R.id.ivTab3);
        tvTab3 = findViewById(R.id.tvTab3);
        ivTab4 = findViewById(R.id.ivTab4);
        tvTab4 = findViewById(R.id.tvTab4);
        ivTab5 = findViewById(R.id.ivTab5);
        tvTab5 = findViewById(R.id.tvTab5);
    }

    @Override
    public void onClick(View v) {
        // Maps each tab container id to a zero-based tab index, tab1 to 0 through tab5 to 4; any
        // other id is ignored.
        switch (v.getId()) {
            case R.id.tab1:
                changeTab(0);
                break;
            case R.id.tab2:
                changeTab(1);
                break;
            case R.id.tab3:
                changeTab(2);
                break;
            case R.id.tab4:
                changeTab(3);
                break;

            case R.id.tab5:
                changeTab(4);
                break;
            default:
                break;
        }
    }

    /**
     * Starts at -1 so the first changeTab(0) from initData is not treated as a repeat and does
     * build the first fragment.
     */
    private int currentTab = -1;

    /**
     * 切换到指定的标签
     *
     * @param index
     */
    public void changeTab(int index) {
        // A tap on the tab already shown does nothing: no restyling and no fragment transaction.
        if (currentTab != index) {
            //设置底部图标
            resetTabIcons();
            switch (index) {

                case 0:
                    ivTab1.setImageResource(R.drawable.ic_tab_home_selected);

                    tvTab1.setTextAppearance(this, R.style.TextAppear_Theme_c_e08344_Size12_color);
                    break;
                case 1:ivTab2.setImageResource(R.drawable.ic_tab_score_selected);
                    tvTab2.setTextAppearance(this, R.style.TextAppear_Theme_c_e08344_Size12_color);
                    break;
                case 2:
                    ivTab3.setImageResource(R.drawable.ic_tab_emperor_selected);
                    tvTab3.setTextAppearance(this, R.style.TextAppear_Theme_c_e08344_Size12_color);
                    break;
                case 3:
                    ivTab4.setImageResource(R.drawable.ic_tab_mine_selected);
                    tvTab4.setTextAppearance(this, R.style.TextAppear_Theme_c_e08344_Size12_color);
                    break;

                case 4:
                    ivTab5.setImageResource(R.drawable.ic_launcher);
                    tvTab5.setTextAppearance(this, R.style.TextAppear_Theme_c_e08344_Size12_color);
                    break;
            }
            // currentTab is updated only after the fragment switch has been committed, so the
            // repeat check above compares against the tab actually on screen.
            setTabSelection(index);
            currentTab = index;

        }
    }


    private void resetTabIcons() {
        ivTab1.setImageResource(R.drawable.ic_tab_home_unselected);
        ivTab2.setImageResource(R.drawable.ic_tab_score_unselected);
        ivTab3.setImageResource(R.drawable.ic_tab_emperor_unselected);
        ivTab4.setImageResource(R.drawable.ic_tab_mine_unselected);
        ivTab5.setImageResource(R.drawable.ic_launcher);
        tvTab1.setTextAppearance(this, R.style.TextAppear_Theme_cb9_Size12_color);
        tvTab2.setTextAppearance(this, R.style.TextAppear_Theme_cb9_Size12_color);
        tvTab3.setTextAppearance(this, R.style.TextAppear_Theme_cb9_Size12_color);
        tvTab4.setTextAppearance(this, R.style.TextAppear_Theme_cb9_Size12_color);
        tvTab5.setTextAppearance(this, R.style.TextAppear_Theme_cb9_Size12_color);
    }

    private OneFragment mOneFragment;
    private TwoFragment mTwoFragment;

    private ThreeFragment mThreeFragment;
    private FourFragment mFourFragment;
    private MineFragment mineFragment;
    private BaseFragment mBackHandedFragment;
    /**
     * Fragments are appended in the order they are first opened, not in tab order; opening tab 0
     * and then tab 2 gives [OneFragment, ThreeFragment].
     */
    private List<Fragment> baseFragments = new ArrayList<>();


    /**
     * Each tab's fragment is created and added only once, tagged with its class name. Later visits
     * only show it again, so its view and state survive tab switches.
     */
    private void setTabSelection(int index) {
        // 开启一个Fragment事务
        FragmentTransaction transaction = obtainFragmentTransaction(index);
        // Every fragment created so far is hidden in the same transaction, so after the commit
        // only the chosen one is visible.
        hideFragments(transaction);
        switch (index) {
            case 0:

                if (mOneFragment == null) {
                    mOneFragment = new OneFragment();
                    baseFragments.add(mOneFragment);
                    transaction.add(R.id.tab_content, mOneFragment,
                            OneFragment.class.getName());
                } else {
                    transaction.show(mOneFragment);
                }

                break;

            case 1:
                if (mTwoFragment == null) {
                    mTwoFragment = new TwoFragment();
                    baseFragments.add(mTwoFragment);
                    transaction.add(R.id.tab_content, mTwoFragment,
                            TwoFragment.class.getName());
                } else {
                    transaction.show(mTwoFragment);
                }

                break;
            case 2:
                if (mThreeFragment == null) {
                    mThreeFragment = new ThreeFragment();
                    // The web address is set before the fragment is added, so it is already in
                    // place when the fragment starts.
                    mThreeFragment.setWeb_url(AppConstants.tabThreeUrl);
                    baseFragments.add(mThreeFragment);
                    transaction.add(R.id.tab_content, mThreeFragment,
                            ThreeFragment.class.getName());
                } else {
                    transaction.show(mThreeFragment);
                }
                break;
            case 3:
                if (mFourFragment == null) {
                    mFourFragment = new FourFragment();
                    baseFragments.add(mFourFragment);
                    transaction.add(R.id.tab_content, mFourFragment,
                            FourFragment.class.getName());
                } else {
                    transaction.show(mFourFragment);
                }

                break;
            case 4:
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    baseFragments.add(mineFragment);
                    transaction.add(R.id.tab_content, mineFragment,
                            MineFragment.class.getName());
                } else {
                    transaction.show(mineFragment);
                }
                break;

        }


// 提交事务
        transaction.commit();
    }

    /**
     * Returns a new transaction from the support fragment manager on each call, since a committed
     * transaction cannot be reused.
     */
    private FragmentTransaction obtainFragmentTransaction(int index) {
        return getSupportFragmentManager()
                .beginTransaction();
    }

    /**
     * 隐藏所有的fragment
     *
     * @param transaction
     */
    private void hideFragments(FragmentTransaction transaction) {
        // The null checks are needed because fragments are created lazily; a tab never opened has
        // no fragment to hide.
        if (mOneFragment != null) {
            transaction.hide(mOneFragment);
        }
        if (mTwoFragment != null) {
            transaction.hide(mTwoFragment);
        }

        if (mThreeFragment != null) {
            transaction.hide(mThreeFragment);
        }
        if (mFourFragment != null) {
            transaction.hide(mFourFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    /**
     * Asks the server for the latest version and, when it is newer than the installed version
     * name, offers an update dialog.
     */
    private void getNewversion(String type) {
        addSubscription(ApiModel.getInstance().getNewversion(type)
                .subscribe(new ErrorHandler<NewVersionBean>(mActivity) {
                    @Override
                    public void onNext(NewVersionBean entity) {
                        super.onNext(entity);
                        // Nothing happens when the response has no payload, or when compareVersion
                        // does not return a positive value for the server version against the
                        // local one.
                        if (entity.getT() != null &&
                                DialogUtils.compareVersion(entity.getT().getVersionNo(), CommUtils.getLocalVersionName(mActivity)) > 0) {
                            // The size lookup opens a network connection, which Android does not
                            // allow on the main thread, so it runs on a new thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    String strContentLength = "未知";
                                    try {
                                        HttpURLConnection connection = (HttpURLConnection) new URL(entity.getT().getUrl()).openConnection();
                                        // Only the connect timeout is limited to 5000 ms.
                                        connection.setConnectTimeout(5 * 1000);

                                        // The size comes from the response header; the connection
                                        // is closed right after reading it, since only the size is
                                        // needed here.
                                        int length = connection.getContentLength();
                                        connection.disconnect();
                                        // -1: the size could not be read, and "未知" stays.
                                        if (length >= 0) {
                                            strContentLength = CommUtils.bytes2kb(length);
                                        }

                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // Kept in the field so onConfirm can read the package address
                                    // after this thread has ended.
                                    url = entity.getT().getUrl();
                                    final String finalStrContentLength = strContentLength;
                                    // The dialog must be built on the UI thread, so control moves
                                    // back there with the size text fixed in a final local.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The isCoerce flag from the server is passed to the
                                            // dialog together with the version number, size text
                                            // and remark.
                                            CommUtils.showDialogHasNewVersion(mActivity, "最新版本：V" + entity.getT().getVersionNo(),
                                                    "新版本大小：" + finalStrContentLength,
                                                    entity.getT().getRemark(),
                                                    entity.getT().getIsCoerce(), "暂不更新", "立即更新", new ConfirmListener() {
                                                        @Override
                                                        public void onCancel(DialogInterface di) {
                                                            di.dismiss();
                                                        }

                                                        @Override
                                                        public void onConfirm(DialogInterface di) {
                                                            di.dismiss();
                                                            // The download starts only when
                                                            // DialogUtils.canDownload() agrees; otherwise
                                                            // confirming just closes the dialog.
                                                            if (DialogUtils.canDownload()) {
                                                                CommUtils.downLoadApk(mActivity, url, "loansmaket");
                                                            }
                                                        }
                                                    });
                                        }
                                    });

                                }
                            }
                            ).start();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are left entirely to ErrorHandler; no dialog is shown and the
                        // home screen works as usual.
                        super.onError(e);
                    }
                }));
    }


}
