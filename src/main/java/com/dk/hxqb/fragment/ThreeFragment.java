/*
 * Shows one tab's H5 page in a WebView and keeps that page told who is logged in. initData sets up
 * the WebView, registers a ThreeFragmentJs bridge as "android", loads web_url and queues
 * showAlert() for the first page to finish. Pages with the same scheme, host and port as web_url
 * stay in this WebView, and other links open in ComWebActivity. After each page load, on resume,
 * when the tab is shown and whenever the page asks through the bridge, the login record from
 * SessionManager is stored in the shared static user and pushed to the page's setUserId function,
 * or the login screen is opened. Work that comes from the bridge is posted to the UI thread before
 * it touches the WebView.
 */
package com.dk.hxqb.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dk.hxqb.MyApplication;
import com.dk.hxqb.R;
import com.dk.hxqb.activity.ComWebActivity;
import com.dk.hxqb.activity.LoginActivity;
import com.dk.hxqb.base.BaseFragment;
import com.dk.hxqb.bean.UserInfoBean;
import com.dk.hxqb.util.CommUtils;

import app.util.ActivityStack;
import app.util.AppConstants;
import app.util.GsonUtil2;
import app.util.SessionManager;

import static com.dk.hxqb.MyApplication.user;

/**
 * 加载webView相关h5的地方
 * 一个webView对应一个Fragment
 */
public class ThreeFragment extends BaseFragment {

    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.title_middle)
    TextView titleMiddle;

    @BindView(R.id.ll_head)
    LinearLayout ll_head;

    /**
     * Base address of this tab, set through setWeb_url before initData loads it; isOwnPage and
     * onPageFinished both compare against it. Left empty, isOwnPage is false for every URL, while
     * contains("") in onPageFinished is true for every URL, so the bars stay visible.
     */
    String web_url = "";

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    /**
     * Assigned in initData; every path that refreshes the login record reads the stored user JSON
     * from it.
     */
    private SessionManager sp;

    @Override
    public int getLayoutId() {
        return R.layout.webview_bf;
    }

    // A script asked for with a load; onPageFinished runs it once that page has loaded.
    private String pendingScript;

    @Override
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    public void initData() {

        // Back steps through the page history first; returning false when there is nothing to go
        // back to lets the key reach the activity.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Only the first down event of a press counts, so a held key or the matching up
                // event cannot step back a second time.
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

        titleMiddle.setText(R.string.api);
        sp = SessionManager.getInstance(mActivity);
        // 设置支持 javascript
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置加载的速度，在加载一些介质比较大的openweb需要设置
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 设置加载的速度根据网络的状态
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置DOM状态
        webView.getSettings().setDomStorageEnabled(true);
        // 设置数据对象的存取
        webView.getSettings().setDatabaseEnabled(true);
        // 设置缓存的路径，使数据缓存到本地，能够离线加载
        String cacheDirPath = mActivity.getFilesDir().getAbsolutePath() + AppConstants.WEBCACHE_DIR;
        Log.i("swt", "cacheDirPath=" + cacheDirPath);
        // One directory serves both the database and the app cache.
        webView.getSettings().setDatabasePath(cacheDirPath);
        webView.getSettings().setAppCachePath(cacheDirPath);
        // 开启APP缓存
        webView.getSettings().setAppCacheEnabled(true);

        // 隐藏上下左右滚动条
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // 设置内置的缩放控制
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(true);

        //此处添加js
        webView.addJavascriptInterface(new ThreeFragmentJs(ThreeFragment.this), "android");
        webView.setWebViewClient(new WebViewClient() {
            // Only pages of the tab's own site stay here, with the "android" bridge; links to
            // other sites open in ComWebActivity, which has none.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isOwnPage(url)) {
                    return false;
                }
                // The link travels as the "url" extra, and this WebView stays on its current page.
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                CommUtils.showActivity(mActivity, ComWebActivity.class, bundle);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i("swt-onPageStarted", url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                Log.i("swt-onLoadResource", url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // bottom1 belongs to the host activity's layout, not this fragment's, so it is
                // looked up through mActivity.
                LinearLayout bottom1 = mActivity.findViewById(R.id.bottom1);
                // The bars follow a substring test on the full tab URL, not isOwnPage. A page on
                // the same host but under another path stays in this WebView yet hides the bottom
                // bar and header. For example, with a tab URL ending in /home, a page at /home?x=1
                // shows the bars and a page at /about hides them.
                if (view.getUrl().contains(web_url)) {
                    bottom1.setVisibility(View.VISIBLE);
                    ll_head.setVisibility(View.VISIBLE);
                } else {
                    bottom1.setVisibility(View.GONE);
                    ll_head.setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);
                // The queued script runs on whichever page finishes next and is then cleared, so
                // it runs once.
                if (pendingScript != null) {
                    view.loadUrl(pendingScript);
                    pendingScript = null;
                }
                Log.i("swt-onPageFinished", url);
                // The session is read again on every finished page, so a login or logout made
                // elsewhere reaches the shared static user here.
                user = GsonUtil2.fromJson(sp.getUserJson(), UserInfoBean.class);
                // A logged-in user is sent only to pages of the tab's own site, and other pages
                // get nothing. The logged-out branch sends empty strings to any page.
                if (MyApplication.user != null) {
                    if (isOwnPage(view.getUrl())) {
                        int userId = user.getT().getUser().getUserId();
                        String token = user.getT().getUser().getToken();
                        // Both values go in as quoted strings; an id of 42 with token abc becomes
                        // setUserId('42','abc').
                        webView.loadUrl("javascript:setUserId('" + userId + "','" + token + "')");
                    }
                } else {
                    webView.loadUrl("javascript:setUserId('','')");//给js页面添加默认登录信息
                }
            }

        });
        // pendingScript is set after loadUrl starts, but the client callbacks come later on the UI
        // thread, so the script is already queued when the first page finishes.
        webView.loadUrl(web_url);
        pendingScript = "javascript:showAlert()";
    }

    /**
     * Two URLs count as the same site when scheme and host match ignoring case and the ports are
     * equal. getPort gives -1 when no port is written, so a page naming :443 against a base
     * without a port gives 443 vs -1 and counts as another site. A null input, or a base with no
     * scheme or host, gives false.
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
     * Time in ms of the last back press that showed the exit tip. Starting at 0 means the first
     * press always shows it.
     */
    private Long firstTime = 0L;

    //退出应用
    public void finishApp() {
        long secondTime = System.currentTimeMillis();
        // Leaving the app needs two calls within 1500 ms. A press at time t shows the tip and
        // stores t; a press at t+1000 exits; a press at t+2000 shows the tip again and restarts
        // the window.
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
     * Answers the page's getUserId call, and both branches re-read the session first. When logged
     * in, the id and token go back to the page's setUserId, but only on the tab's own site. When
     * logged out, type 2 sends empty strings, while any other type opens LoginActivity instead.
     */
    public void setUserId(final int type) {
        // The bridge calls this off the UI thread, and WebView calls must run on it.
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

    /**
     * Reached from page scripts through the bridge, hence the post to the UI thread.
     */
    public void goLoginPage() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommUtils.showActivity(mActivity, LoginActivity.class, null);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume already runs on the UI thread, so runOnUiThread runs the body at once. When
        // logged out, empty strings go to whatever page is showing.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 解决其他地方登录刷新页面
                user = GsonUtil2.fromJson(sp.getUserJson(), UserInfoBean.class);
                if (user != null) { //已登录
                    if (isOwnPage(webView.getUrl())) {
                        int userId = user.getT().getUser().getUserId();
                        String token = user.getT().getUser().getToken();
                        webView.loadUrl("javascript:setUserId('" + userId + "','" + token + "')");
                    }
                } else {
                    webView.loadUrl("javascript:setUserId('','')"); //给js页面添加默认登录信息
                }
            }
        });

    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //刷新userInfo数据
                if (!hidden) {
                    if (user != null)
                        getUserInfo();
                }
                // Unlike the other paths, this one uses the static user as it stands without
                // reading the session again, so it sends whatever the last reader stored.
                if (user != null) {
                    if (isOwnPage(webView.getUrl())) {
                        int userId = user.getT().getUser().getUserId();
                        String token = user.getT().getUser().getToken();
                        webView.loadUrl("javascript:setUserId('" + userId + "','" + token + "')");
                    }
                } else {
                    webView.loadUrl("javascript:setUserId('','')"); //给js页面添加默认登录信息
                }
            }
        });
    }

    private void getUserInfo() {

    }

}
