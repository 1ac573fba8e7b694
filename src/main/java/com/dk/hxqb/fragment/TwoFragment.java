/*
 * Shows the second tab's H5 page in a WebView with pull-to-refresh and a header back button.
 * initData clears the WebView, sets web_url to AppConstants.tabTwoUrl, registers a TwoFragmentJs
 * bridge as "android", loads the page and queues showAlert() for the first page to finish. Pages
 * with the same scheme, host and port stay here. Other links, and URLs the page passes through
 * goWebActivity, open in ComWebActivity. onPageFinished switches the bottom bar, the back image
 * and the refresh options between the tab's start page and deeper pages. Login data is sent when
 * the page asks through the bridge's getUserId; the page-load callbacks send none.
 */
package com.dk.hxqb.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dk.hxqb.R;
import com.dk.hxqb.activity.ComWebActivity;
import com.dk.hxqb.activity.LoginActivity;
import com.dk.hxqb.base.BaseFragment;
import com.dk.hxqb.bean.UserInfoBean;
import com.dk.hxqb.util.CommUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.util.ActivityStack;
import app.util.AppConstants;
import app.util.GsonUtil2;
import app.util.SessionManager;

import static com.dk.hxqb.MyApplication.user;

/**
 * 加载webView相关h5的地方
 * 一个webView对应一个Fragment
 */
public class TwoFragment extends BaseFragment {

    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.img_left)
    ImageView img_left;

    @BindView(R.id.ll_head)
    LinearLayout ll_head;

    /**
     * initData overwrites this with AppConstants.tabTwoUrl, so a value given through setWeb_url
     * beforehand is replaced.
     */
    String web_url = "";

    @BindView(R.id.smartLayout)
    SmartRefreshLayout smartLayout;

    @BindView(R.id.title_middle)
    TextView titleMiddle;

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    private SessionManager sp;

    @Override
    public int getLayoutId() {
        return R.layout.webview_bf;
    }

    /**
     * Passes the same flag to five calls on the refresh layout. onPageFinished gives true on the
     * tab's start page and false everywhere else.
     */
    public void openRefresh(boolean flag) {
        smartLayout.b(flag);
        smartLayout.c(flag);
        smartLayout.d(flag);
        smartLayout.k(flag);
        smartLayout.o(flag);
    }

    /**
     * Drops the cache, history, form data, find matches and certificate choices. Because history
     * goes too, canGoBack is false right after, so neither back path can step past a clear.
     */
    public void clear() {
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();//清除自动完成填充的表单数据
        webView.clearMatches();//清除网页查找的高亮匹配
        webView.clearSslPreferences();//重置证书
    }

    // A script asked for with a load; onPageFinished runs it once that page has loaded.
    private String pendingScript;

    @Override
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    public void initData() {
        // Clearing before the first load means each run of initData starts with no history and an
        // empty cache.
        clear();
        web_url = AppConstants.tabTwoUrl;
        // The header back image steps back in page history and does nothing when there is none.
        // onPageFinished shows it only away from the start page.
        img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN && (event.getRepeatCount() == 0)) {
                    // 监控 back 事件，网页可后退时后退
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                        handled = true;
                    }
                }
                return handled;
            }
        });

        //refreshlayout
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // After a 1000 ms delay the WebView is cleared, web_url is reloaded and
                // refresh('') is queued for the page that finishes next. finishRefresh is called
                // right after the load starts, so the spinner stops before the page has loaded.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clear();
                        webView.loadUrl(web_url);
                        pendingScript = "javascript:refresh('')";
                        refreshLayout.finishRefresh();
                    }
                }, 1000);
            }
        });
        ClassicsHeader mClassicsHeader = new ClassicsHeader(mActivity);
        mClassicsHeader.setAccentColor(mActivity.getResources().getColor(R.color.cb9));
        smartLayout.setRefreshHeader(mClassicsHeader);
        smartLayout.setHeaderHeight(60.0F);

        titleMiddle.setText(R.string.bf);
        sp = SessionManager.getInstance(mActivity);

        // 隐藏上下左右滚动条
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // 设置内置的缩放控制
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(true);

        //此处添加js
        webView.addJavascriptInterface(new TwoFragmentJs(TwoFragment.this), "android");
        webView.setWebViewClient(new WebViewClient() {
            // Only pages of the tab's own site stay here, with the "android" bridge; links to
            // other sites open in ComWebActivity, which has none.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isOwnPage(url)) {
                    return false;
                }
                goWebActivity(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i("swt-onPageStarted", url);
                super.onPageStarted(view, url, favicon);
                // The title is set again in onPageFinished, once the new page has loaded.
                titleMiddle.setText(view.getTitle());
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                Log.i("swt-onLoadResource", url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                titleMiddle.setText(view.getTitle());
                LinearLayout bottom1 = mActivity.findViewById(R.id.bottom1);
                // The layout follows a substring test on the full tab URL, while isOwnPage
                // compares only scheme, host and port. So a deeper page on the same site stays in
                // this WebView but shows the back image and turns refresh off.
                if (view.getUrl().contains(web_url)) {
                    bottom1.setVisibility(View.VISIBLE);
                    img_left.setVisibility(View.GONE);
                    openRefresh(true);
                } else {
                    bottom1.setVisibility(View.GONE);
                    img_left.setVisibility(View.VISIBLE);
                    openRefresh(false);
                }
                super.onPageFinished(view, url);
                // Runs the queued showAlert() or refresh('') once, on the next page to finish,
                // then clears it.
                if (pendingScript != null) {
                    view.loadUrl(pendingScript);
                    pendingScript = null;
                }
            }
        });
        // The script is queued after loadUrl starts; onPageFinished comes later on the UI thread,
        // so the script is already in place.
        webView.loadUrl(web_url);
        pendingScript = "javascript:showAlert()";
    }

    /**
     * Same site means the same scheme and host, ignoring case, and an equal port, where an
     * unwritten port is -1. Null input, or a base with no scheme or host, gives false.
     */
    private boolean isOwnPage(String pageUrl) {
        if (pageUrl == null || web_url == null) {
            return false;
        }
        Uri base = Uri.parse(web_url);
        Uri page = Uri.parse(pageUrl);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getPort() == page.getPort();
    }

    /**
     * Time in ms of the last back press that showed the exit tip; starting at 0, the first press
     * always shows it.
     */
    private Long firstTime = 0L;

    //退出应用
    public void finishApp() {
        long secondTime = System.currentTimeMillis();
        // A second call within 1500 ms exits. A call at t+2000 after a tip at t shows the tip
        // again and restarts the window.
        if (secondTime - firstTime > 1500L) {
            CommUtils.showTip(getString(R.string.back_again_exit));
            firstTime = secondTime;
        } else {
            ActivityStack.getInstance().exitApp();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case AppConstants.REQUEST_CODE_BASE:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                }
                break;
        }
    }


    /**
     * Answers the page's getUserId call after re-reading the session. When logged in, the id and
     * token go to the page's setUserId on the tab's own site only. When logged out, type 2 sends
     * empty strings and any other type opens LoginActivity.
     */
    public void setUserId(final int type) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (2 == type) { // 2: 未登录时传入空的登录信息
                    user = GsonUtil2.fromJson(sp.getUserJson(), UserInfoBean.class);
                    if (user != null) { //已登录
                        if (isOwnPage(webView.getUrl())) {
                            int userId = user.getT().getUser().getUserId();
                            String token = user.getT().getUser().getToken();
                            webView.loadUrl("javascript:setUserId('" + userId + "','" + token + "')");
                        }
                    } else {
                        webView.loadUrl("javascript:setUserId('','')");//给js页面初始化添加默认登录信息
                    }
                } else { // 其他: 未登录时需要先登录
                    user = GsonUtil2.fromJson(sp.getUserJson(), UserInfoBean.class);
                    if (user != null) { //已登录
                        if (isOwnPage(webView.getUrl())) {
                            int userId = user.getT().getUser().getUserId();
                            String token = user.getT().getUser().getToken();
                            webView.loadUrl("javascript:setUserId('" + userId + "','" + token + "')");
                        }
                    } else {
                        CommUtils.showActivity(mActivity, LoginActivity.class, null);//弹出登录界面
                    }
                }
            }
        });
    }

    public void goLoginPage() {
        // The bridge calls this off the UI thread, so starting the activity is posted to it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommUtils.showActivity(mActivity, LoginActivity.class, null);
            }
        });
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    private void getUserInfo() {

    }

    //跳转至组件
    public void goWebActivity(final String url) {
        // The URL is both stored in the static AppConstants.webPageUrl and passed as the "url" extra.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The bridge reaches this method from page scripts off the UI thread, and
                // shouldOverrideUrlLoading calls it on that thread; posting covers both.
                AppConstants.webPageUrl = url;
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                CommUtils.showActivity(mActivity, ComWebActivity.class, bundle);
            }
        });
    }
}
