/*
 * Hosts the home tab as a WebView page under a pull-to-refresh layout, with a title bar that
 * follows the page title. initView must run before the other methods: it clears the web cache,
 * sets url to the home address, wires back handling, link routing and the "android" JavaScript
 * bridge, then loads the page. Links on the same host stay in the fragment, and links to other
 * hosts go to ComWebActivity through goWebActivity. The home page shows the activity's bottom bar
 * and allows refresh, while deeper pages hide the bar and show a back arrow. A script queued in
 * pendingScript runs once the next page finishes.
 */
package com.dk.loansmaket.fragment;

import app.util.ActivityStack;
import app.util.AppConstants;
import app.util.DialogUtils;
import app.util.GsonUtil2;
import app.util.SessionManager;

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

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import butterknife.BindView;

import com.dk.loansmaket.MyApplication;
import com.dk.loansmaket.R;
import com.dk.loansmaket.activity.ComWebActivity;
import com.dk.loansmaket.activity.LoginActivity;
import com.dk.loansmaket.base.BaseFragment2;
import com.dk.loansmaket.bean.UserInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class OneFragment extends BaseFragment2 {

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
     * Base address for this tab. onPageFinished treats any page whose URL contains it as home, and
     * link routing compares hosts with it. initView overwrites it with AppConstants.HOME_URL, so a
     * value given through setUrl before then is replaced.
     */
    String url = "";
    public void setUrl(String url) {
        this.url = url;
    }
    /**
     * onPageFinished passes true on the home page and false on any other page, and the same flag
     * goes to each of the five layout calls.
     */
    public void setRefreshEnabled(boolean enabled){
        smartLayout.b(enabled);
        smartLayout.c(enabled);
        smartLayout.d(enabled);
        smartLayout.k(enabled);
        smartLayout.o(enabled);
    }
    /**
     * Passing true to clearCache removes disk files as well. This runs at the start of initView
     * and before each pull-to-refresh reload, so those loads fetch pages anew.
     */
    public  void clearWebCache(){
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

    /**
     * Runs once the views are bound. Every listener and the client are set before the first
     * loadUrl, so the first page's callbacks reach them.
     */
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    public void initView() {
        clearWebCache();
        url = AppConstants.HOME_URL;
        // onPageFinished shows the back arrow only away from the home page. Pressing it does
        // nothing when the WebView has no history.
        img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  if(webView!=null&&webView.canGoBack()){
                      webView.goBack();
                  }
            }
        });
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the first down event of the back key is handled, so a held key or the
                // matching up event can't step back twice.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }

                }
                // Returning false when there is no page to go back to lets the back key pass on to
                // other handlers.
                return false;
            }
        });
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // After a one-second delay the tab's base url is reloaded, not the page on screen.
                // finishRefresh is called right after loadUrl, so the header closes before the
                // page has loaded.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clearWebCache();
                        webView.loadUrl(url);
                        // This replaces any script still queued.
                        pendingScript = "javascript:refresh('')";
                        refreshLayout.finishRefresh();
                    }
                }, 1000);
            }
        });
        ClassicsHeader classicsHeader=new ClassicsHeader(activity);
        classicsHeader.setAccentColor(activity.getResources().getColor(R.color.cb9));
        smartLayout.setRefreshHeader(classicsHeader);
        smartLayout.setHeaderHeight(60f);

        titleMiddle.setText(R.string.bf);
        sessionManager=SessionManager.getInstance(activity);
        webView.setVerticalScrollBarEnabled(false);
        //滚动条水平方向滚动消失
        webView.setHorizontalScrollBarEnabled(false);
        //设置是否能够执行javascript脚本
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置支持H5的DomStorage存储格式
        webView.getSettings().setDomStorageEnabled(true);
        //设置是否支持缩放
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        //将本类中的某个类作为java代码与JS代码交互的桥梁
        webView.addJavascriptInterface(new OneFragmentJsBridge(this), "android");
        webView.setWebViewClient(new WebViewClient() {
            // Only pages of the tab's own site stay here, with the "android" bridge; links to
            // other sites open in ComWebActivity, which has none.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The parameter url shadows the field, hence OneFragment.this.url. If both hosts
                // are null, as with an empty field and a link that has no host, TextUtils.equals
                // is true and the link stays here.
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(OneFragment.this.url).getHost())) {
                    return false;
                }
                // Returning true stops this WebView from loading the link itself.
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

            //监听网页加载完成
            @Override
            public void onPageFinished(WebView view, String url) {
                titleMiddle.setText(view.getTitle());
                // bottom1 is looked up in the hosting activity's layout, not among this fragment's
                // views.
                LinearLayout ll=activity.findViewById(R.id.bottom1);
                // This is a plain substring test. A page at the home URL plus a query still counts
                // as home, and an empty url matches every page.
                if(view.getUrl().contains(OneFragment.this.url)){
                    ll.setVisibility(View.VISIBLE);
                    img_left.setVisibility(View.GONE);
                    setRefreshEnabled(true);
                }else {
                    ll.setVisibility(View.GONE);
                    img_left.setVisibility(View.VISIBLE);
                    setRefreshEnabled(false);
                }
                super.onPageFinished(view, url);
                // The queued script runs once and is then cleared. It goes to whichever page
                // finishes first after it was set, even if that is a link followed within the
                // site.
                if (pendingScript != null) {
                    view.loadUrl(pendingScript);
                    pendingScript = null;
                }
            }
        });
        webView.loadUrl(url);
        // Setting this after loadUrl is still in time: loadUrl returns before the page loads, and
        // onPageFinished runs later on this same UI thread.
        pendingScript = "javascript:showAlert()";
    }

    /**
     * Time in milliseconds of the last press that showed the exit toast. Starting at 0 means the
     * first press always shows it.
     */
    private Long lastBackPressTime = 0L;

    /**
     * 双击退出
     */
    public void handleBackPress() {
        // Worked case: a toast at 10000 ms stores 10000. A press at 11200 ms is 1200 ms later,
        // within 1500, so the app exits. A press at 12000 ms would instead toast again and restart
        // the window.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime > 1500) {
            DialogUtils.showToast(getString(R.string.back_again_exit));
            lastBackPressTime = currentTime;
        } else {
            ActivityStack.getInstance().exitApp();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CODE_BASE is checked, and it returns early on missing data or extras. Other
        // request codes fall through without action.
        switch (requestCode) {
            case AppConstants.REQUEST_CODE_BASE:
                if (null == data) {
                    return;
                }
                Bundle bundle = data.getExtras();
                if (null == bundle) {
                    return;
                }
                break;
        }
    }

    private void reserved() {
    }


    /**
     * With type 2, the stored user's id and name go to the page's setUserId, or two empty strings
     * if no user is stored. Any other type opens LoginActivity instead of sending empties. Each
     * call reparses the session JSON into the shared MyApplication.userInfo, and the work is
     * posted to the UI thread, where WebView calls must run.
     */
    public void setUserId(final int type) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if(2==type){
                    MyApplication.userInfo = GsonUtil2.fromJson(sessionManager.getUserJson(), UserInfo.class);
                    if(MyApplication.userInfo!=null) {
                        int userId = MyApplication.userInfo.getData().getUser().getId();
                        String userName = MyApplication.userInfo.getData().getUser().getName();
                        // The id is a number, so only the name is escaped, because it sits inside
                        // a quoted literal.
                        webView.loadUrl("javascript:setUserId('" + userId + "','" + escapeJs(userName) + "')");
                    }else {
                        webView.loadUrl("javascript:setUserId('','')");
                    }
                }else {
                    MyApplication.userInfo = GsonUtil2.fromJson(sessionManager.getUserJson(), UserInfo.class);
                    if(MyApplication.userInfo!=null) {
                        int userId = MyApplication.userInfo.getData().getUser().getId();
                        String userName = MyApplication.userInfo.getData().getUser().getName();
                        webView.loadUrl("javascript:setUserId('" + userId + "','" + escapeJs(userName) + "')");
                    }else {
                        DialogUtils.startActivity(activity, LoginActivity.class, null);
                    }
                }
            }
        });
    }
    /**
     * Posted with runOnUiThread so it can be called from any thread.
     */
    public void goLoginPage() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                DialogUtils.startActivity(activity, LoginActivity.class, null);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        activity.runOnUiThread(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * The link is stored in the shared AppConstants.webPageUrl and also passed to ComWebActivity
     * under the key "url".
     */
    public void goWebActivity(final String pageUrl){
        activity.runOnUiThread(new Runnable() {
            public void run() {
                AppConstants.webPageUrl=pageUrl;
                Bundle bundle = new Bundle();
                bundle.putString("url", pageUrl);
                DialogUtils.startActivity(activity, ComWebActivity.class,bundle);
            }
        });
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal.
    private static String escapeJs(String value) {
        // A null name comes back as null, which the callers' string concatenation writes as the
        // text null.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first. If that pass ran later, it would double the backslash
        // added before a quote, turning it\'s into it\\'s, and the quote would then end the
        // literal.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }
}
