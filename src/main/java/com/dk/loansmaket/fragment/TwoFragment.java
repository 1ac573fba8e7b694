/*
 * Hosts a WebView tab inside a pull-to-refresh layout, with a title bar and a back arrow. initView
 * sets up the WebView, its client and the refresh listener, then loads the start URL. Each load
 * may queue one JavaScript call in pendingScript, which onPageFinished runs once and then clears.
 * Pages on the start URL's host stay in the WebView and others open in ComWebActivity. The public
 * callback methods post their work to the UI thread, and handleBackPress gives a double-press
 * exit.
 */
package com.dk.loansmaket.fragment;

import app.util.AppConstants;
import app.util.DialogUtils;
import app.util.GsonUtil2;
import app.util.SessionManager;
import app.util.ActivityStack;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dk.loansmaket.MyApplication;
import com.dk.loansmaket.R;
import com.dk.loansmaket.activity.ComWebActivity;
import com.dk.loansmaket.activity.LoginActivity;
import com.dk.loansmaket.base.BaseFragment2;
import com.dk.loansmaket.bean.UserInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class TwoFragment extends BaseFragment2 {
    /**
     * Start URL, which initView replaces with AppConstants.tabTwoUrl. It is used for refresh
     * reloads, as the host compared in shouldOverrideUrlLoading, and as the substring checked in
     * onPageFinished.
     */
    String url = "";
    @BindView(R.id.smartLayout)
    SmartRefreshLayout smartLayout;


    @BindView(R.id.ll_head)
    LinearLayout ll_head;
    @BindView(R.id.img_left)
    ImageView img_left;
    @BindView(R.id.title_middle)
    TextView titleMiddle;
    @BindView(R.id.webView)
    WebView webView;
    private SessionManager sessionManager;
    /**
     * Time in ms of the last back press that showed the toast. It starts at 0, so the first press
     * always shows the toast rather than exiting.
     */
    private Long lastBackPressTime = 0L;

    public void setUrl(String s) {
        this.url = s;
    }

    public void setRefreshEnabled(boolean enabled) {
        // The same flag goes to each of these five calls. onPageFinished passes true on the start
        // page and false elsewhere.
        smartLayout.b(enabled);
        smartLayout.c(enabled);
        smartLayout.d(enabled);
        smartLayout.k(enabled);
        smartLayout.o(enabled);
    }

    public void clearWebCache(){
        // Also clears back history, so canGoBack is false until the next page loads. Runs at
        // start-up and before every refresh reload.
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
    public void initView() {
        clearWebCache();
            // Any value given through setUrl before this point is overwritten here.
            url=AppConstants.tabTwoUrl;


        img_left.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                if (webView != null && webView.canGoBack()) {

                    webView.goBack();

                }
            }


        });
        webView.setOnKeyListener(new View.OnKeyListener() {

            @Override

            public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {

                boolean canBack = false;

                // Only the first key-down of a press counts, so holding the key does not step back
                // through several pages.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {

                    if (webView != null && webView.canGoBack()) {

                        webView.goBack();

                        canBack = true;

                    }
                }

                // Returning false when nothing was undone lets the back key pass on to other
                // handlers.
                return canBack;
            }
        });
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // Waits 1000 ms, then reloads. finishRefresh runs right after loadUrl is issued,
                // without waiting for the page to finish.
                refreshLayout.getLayout().postDelayed(new Runnable() {

                    @Override

                    public void run() {
                        clearWebCache();
                        webView.loadUrl(url);
                        // Set after loadUrl because loading is asynchronous; onPageFinished picks
                        // it up later. It replaces any script still pending.
                        pendingScript = "javascript:refresh('')";
                        refreshLayout.finishRefresh();
                    }
                }, 1000);
            }
        });
        ClassicsHeader mClassicsHeader = new ClassicsHeader(activity);
        mClassicsHeader.setAccentColor(activity.getResources().getColor(R.color.cb9));
        smartLayout.setRefreshHeader(mClassicsHeader);
        smartLayout.setHeaderHeight(60.0F);

        titleMiddle.setText(R.string.bf);

        sessionManager = SessionManager.getInstance(activity);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(true);

        // Pages reach this fragment through the "android" JavaScript object.
        webView.addJavascriptInterface(new TwoFragmentJsBridge(this), "android");
        webView.setWebViewClient(new WebViewClient() {
            // Only pages of the tab's own site stay here, with the "android" bridge; links to
            // other sites open in ComWebActivity, which has none.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(TwoFragment.this.url).getHost())) {
                    return false;
                }
                goWebActivity(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i("swt-onPageStarted", url);
                super.onPageStarted(view, url, favicon);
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
                LinearLayout bottom = activity.findViewById(R.id.bottom1);
                // the bottom bar and pull-to-refresh only show on the start page
                if (view.getUrl().contains(TwoFragment.this.url)) {
                    bottom.setVisibility(View.VISIBLE);
                    img_left.setVisibility(View.GONE);
                    setRefreshEnabled(true);
                } else {
                    bottom.setVisibility(View.GONE);
                    img_left.setVisibility(View.VISIBLE);
                    setRefreshEnabled(false);
                }

                super.onPageFinished(view, url);
                // Running the script only after the page has loaded lets its functions exist.
                // Clearing the field keeps later page loads from running it again.
                if (pendingScript != null) {
                    view.loadUrl(pendingScript);
                    pendingScript = null;
                }
            }

        });
        webView.loadUrl(url);
        // Queued after the initial load, so showAlert runs once the start page has finished.
        pendingScript = "javascript:showAlert()";
    }



    public void handleBackPress() {
        long currentTime = System.currentTimeMillis();
        // a second back press within 1.5 s exits the app
        if (currentTime - lastBackPressTime > 1500) {
            DialogUtils.showToast(getString(R.string.back_again_exit));
            lastBackPressTime = currentTime;
        }else {
            ActivityStack.getInstance().exitApp();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == AppConstants.REQUEST_CODE_BASE) {
            if (data!=null&&data.getExtras()==null) {

            }
        }
    }

    // escapes a value for use inside a single-quoted JavaScript string
    private static String escapeJs(String s) {
        if (s == null) {
            return null;
        }
        // Backslashes are escaped first so the backslashes added for quotes and line breaks are
        // not doubled. Example: O'Neil becomes O\'Neil. Null stays null.
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    public void setUserId(int type) {
        // WebView calls must run on the UI thread, so this work is posted there for callers on
        // other threads.
        activity.runOnUiThread(new Runnable() {

            @Override

            public void run() {
                // Both branches re-read the stored user JSON into MyApplication.userInfo. Type 2
                // sends empty values when no user is stored; any other type opens LoginActivity
                // instead. Example: id 42 and name O'Neil give setUserId('42','O\'Neil').
                if (2 == type) {
                    MyApplication.userInfo = GsonUtil2.fromJson(sessionManager.getUserJson(), UserInfo.class);
                    if (MyApplication.userInfo != null) {
                        int id = MyApplication.userInfo.getData().getUser().getId();
                        String name = MyApplication.userInfo.getData().getUser().getName();
                        webView.loadUrl("javascript:setUserId('" + id + "','" + escapeJs(name) + "')");
                    } else {
                        webView.loadUrl("javascript:setUserId('','')");
                    }
                } else {
                    MyApplication.userInfo = GsonUtil2.fromJson(sessionManager.getUserJson(), UserInfo.class);
                    if (MyApplication.userInfo != null) {
                        int id = MyApplication.userInfo.getData().getUser().getId();
                        String name = MyApplication.userInfo.getData().getUser().getName();
                        webView.loadUrl("javascript:setUserId('" + id + "','" + escapeJs(name) + "')");
                    } else {
                        DialogUtils.startActivity(activity, LoginActivity.class, null);
                    }
                }
            }

        });

    }

    public void goLoginPage() {
        activity.runOnUiThread(new Runnable() {

            @Override

            public void run() {
                DialogUtils.startActivity(activity, LoginActivity.class, null);
            }

        });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        activity.runOnUiThread(new Runnable() {

            @Override

            public void run() {
            }

        });

    }

    private void onFirstVisible() {
    }

    public void goWebActivity( final String url) {
        activity.runOnUiThread(new Runnable() {

            @Override

            public void run() {
                // The URL is kept in the shared AppConstants field and also passed in the bundle
                // under "url".
                AppConstants.webPageUrl = url;
                Bundle bundle = new Bundle();
                bundle.putString("url",url);
                DialogUtils.startActivity(activity, ComWebActivity.class, bundle);
            }

        });
    }

}
