/*
 * Hosts the home web page in a WebView inside a pull-to-refresh layout and links it to native
 * screens. initData must run after the views are bound. It clears WebView state, sets the base
 * URL, and installs back handling, the refresh listener, the JavaScript bridge and a
 * WebViewClient, then loads the page and queues a script. pendingScript is the state shared
 * between the load calls and onPageFinished, which runs and clears it. web_url is shared by the
 * origin check, the bottom-bar toggle and reloads. Page scripts call back through OneFragmentJs
 * into setUserId, goLoginPage and goWebActivity, each of which posts its work to the UI thread.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.util.ActivityStack;
import app.util.AppConstants;
import app.util.GsonUtil2;
import app.util.SessionManager;

public class OneFragment extends BaseFragment {
    @BindView(R.id.smartLayout)
    SmartRefreshLayout smartLayout;

    @BindView(R.id.ll_head)
    LinearLayout ll_head;

    @BindView(R.id.title_middle)
    TextView titleMiddle;

    @BindView(R.id.img_left)
    ImageView img_left;

    @BindView(R.id.webView)
    WebView webView;
    /**
     * Assigned in initData; setUserId reads the saved user JSON from it.
     */
    private SessionManager sp;

    /**
     * Base URL of the tab. initData replaces it with AppConstants.HOME_URL, so a value set earlier
     * through setWeb_url does not survive the first load. Reloads, the origin check and
     * onPageFinished's home-page test all read the current value.
     */
    String web_url = "";

    /**
     * Changes only the stored URL; the WebView loads it on the next pull-to-refresh, not
     * immediately.
     */
    public void setWeb_url(String url) {
        this.web_url = url;
    }


    /**
     * Passes one flag to five calls on smartLayout; onPageFinished sends true on pages whose URL
     * contains web_url and false on all others.
     */
    public void openRefresh(boolean isRefresh) {
        smartLayout.b(isRefresh);
        smartLayout.c(isRefresh);
        smartLayout.d(isRefresh);
        smartLayout.k(isRefresh);
        smartLayout.o(isRefresh);
    }

    /**
     * Wipes cache, back history, form data, find-in-page matches and remembered SSL choices, so
     * back navigation starts over from the page loaded next.
     */
    public void clear() {
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        webView.clearMatches();
        webView.clearSslPreferences();
    }

    @Override
    public int getLayoutId() {
        return R.layout.webview_bf;
    }

    // A script asked for with a load; onPageFinished runs it once that page has loaded.
    private String pendingScript;

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    public void initData() {
        clear();
        web_url = AppConstants.HOME_URL;
        // The title-bar back image only steps back inside the WebView. onPageFinished shows it
        // only on pages off the home URL.
        img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null) {
                    if (webView.canGoBack()) {
                        webView.goBack();// 返回前一个页面
                    }
                }
            }
        });

        // Consumes only the first key-down of Back, and only when the WebView has history.
        // Otherwise it returns false so the Back press passes on to the host.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getRepeatCount() == 0) {

                    if (webView != null) {
                        if (webView.canGoBack()) {
                            webView.goBack();// 返回前一个页面
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // The reload waits one second after the pull, then clears the WebView, reloads
                // web_url and queues refresh(''). finishRefresh is called right away, not when the
                // page has finished loading.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        clear();
                        webView.loadUrl(web_url);
                        // Setting this after loadUrl still works: onPageFinished is delivered on
                        // the UI thread, which is busy running this runnable, so that load's
                        // finish sees the script.
                        pendingScript = "javascript:refresh('')";
                        refreshLayout.finishRefresh();
                    }
                }, 1000);
            }
        });
        ClassicsHeader header = new ClassicsHeader(mActivity);
        header.setAccentColor(mActivity.getResources().getColor(R.color.cb9));
        smartLayout.setRefreshHeader(header);
        smartLayout.setHeaderHeight(60.0F);
        titleMiddle.setText(R.string.bf);
        sp = SessionManager.getInstance(mActivity);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);// 打开网页中的Javascript
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(true);
        // Page scripts reach OneFragmentJs under the name "android". Its methods run on a WebView
        // background thread, which is why the fragment methods they call post to runOnUiThread.
        webView.addJavascriptInterface(new OneFragmentJs(this), "android");
        webView.setWebViewClient(new WebViewClient() {
            // Only pages of the tab's own site stay here, with the "android" bridge; links to
            // other sites open in ComWebActivity, which has none.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isSameOriginAsWebUrl(url)) {
                    return false;
                }
                goWebActivity(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i("swt-onPageStarted", url);
                super.onPageStarted(view, url, favicon);
                // At page start the title may still be the previous page's; onPageFinished sets it
                // again.
                titleMiddle.setText(view.getTitle());
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                Log.i("swt-onLoadResource", url);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                titleMiddle.setText(webView.getTitle());
                // bottom1 is looked up in the host activity, not in this fragment's view. The test
                // is a substring match, so a URL that is web_url plus an extra path or query still
                // counts as home: the bottom bar shows, the back image hides and refresh is
                // enabled.
                LinearLayout ll_bottom = mActivity.findViewById(R.id.bottom1);
                if (webView.getUrl().contains(web_url)) {
                    ll_bottom.setVisibility(View.VISIBLE);
                    img_left.setVisibility(View.GONE);
                    openRefresh(true);
                } else {
                    ll_bottom.setVisibility(View.GONE);
                    img_left.setVisibility(View.VISIBLE);
                    openRefresh(false);
                }
                super.onPageFinished(webView, url);
                // The queued script runs once, on the first page finish after it is set. It is
                // then cleared so later finishes, such as in-site navigations, do not run it
                // again.
                if (pendingScript != null) {
                    webView.loadUrl(pendingScript);
                    pendingScript = null;
                }
            }
        });
        webView.loadUrl(web_url);
        // Queued the same way as the refresh script, so showAlert() runs after the first load
        // only.
        pendingScript = "javascript:showAlert()";
    }

    /**
     * Time of the last Back press that showed the exit tip. Starting at 0 means the first call
     * always shows the tip.
     */
    private Long firstTime = 0L;

    /**
     * Exits only when two calls come at most 1500 ms apart. Calls at 10000 and 11000 differ by
     * 1000, so the second one calls exitApp. Calls at 10000 and 12000 differ by 2000, so the tip
     * shows again and firstTime moves to 12000.
     */
    public void finishApp() {
        Long secondTime = System.currentTimeMillis();// 如果两次按键时间间隔大于1.5秒，则不退出
        if (secondTime - firstTime > 1500) {
            CommUtils.showTip(getString(R.string.back_again_exit));
            firstTime = secondTime;// 更新firstTime
        } else {
            ActivityStack.getInstance().exitApp();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == AppConstants.REQUEST_CODE_BASE) {
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
        }
    }

    //给J 页面调用
    public void setUserId(final int type) {

        // Parses the user again from the session JSON on each call, stores it in
        // MyApplication.user and sends its id and token to the page's setUserId function. When no
        // user is saved, type 2 sends two empty strings, and any other type opens LoginActivity
        // instead.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked on the UI thread against the page showing at that moment, so pages of
                // another origin get no reply.
                if (webView == null || !isSameOriginAsWebUrl(webView.getUrl())) {
                    return;
                }
                if (2 == type) {
                    MyApplication.user = GsonUtil2.fromJson(sp.getUserJson(), UserInfoBean.class);
                    if (MyApplication.user != null) {
                        int userId = MyApplication.user.getT().getUser().getUserId();
                        String token = MyApplication.user.getT().getUser().getToken();
                        webView.loadUrl("javascript:setUserId('" + userId + "','" + token + "')");
                    } else {
                        webView.loadUrl("javascript:setUserId('','')");
                    }
                } else {
                    MyApplication.user = GsonUtil2.fromJson(sp.getUserJson(), UserInfoBean.class);
                    if (MyApplication.user != null) {
                        int userId = MyApplication.user.getT().getUser().getUserId();
                        String token = MyApplication.user.getT().getUser().getToken();
                        webView.loadUrl("javascript:setUserId('" + userId + "','" + token + "')");
                    } else {
                        CommUtils.showActivity(mActivity, LoginActivity.class, null);
                    }
                }
            }
        });
    }

    /**
     * Compares scheme and host case-insensitively and port exactly. A URL without a port has port
     * -1, so one with an explicit default port, such as :443, does not match one without. A null
     * URL, a null web_url, or a base with no scheme or host gives false.
     */
    private boolean isSameOriginAsWebUrl(String url) {
        if (url == null || web_url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(web_url);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getPort() == page.getPort();
    }

    //给J 页面调用
    public void goLoginPage() {
        // Posted to the UI thread because bridge calls arrive on another thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommUtils.showActivity(mActivity, LoginActivity.class, null);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean isHide) {
        super.onHiddenChanged(isHide);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }


    private void getUserInfo() {
    }


    /**
     * Called both from the bridge and from shouldOverrideUrlLoading. It writes the URL to the
     * shared AppConstants.webPageUrl and also passes it as the "url" extra to ComWebActivity.
     */
    public void goWebActivity(final String url) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppConstants.webPageUrl = url;
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                CommUtils.showActivity(mActivity, ComWebActivity.class, bundle);
            }
        });
    }


}
