/*
 * Shows the third tab as a WebView page whose header and the activity's bottom bar appear only on
 * the tab's own URL. initView sets url to AppConstants.tabThreeUrl, enables JavaScript, DOM and
 * database storage plus an app cache under the files directory, adds the "android" bridge, and
 * loads the page with showAlert() queued. Links to other hosts open in ComWebActivity. The stored
 * user's id and name are pushed to the page's setUserId after every finished page, on resume, and
 * on each hide or show.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dk.loansmaket.MyApplication;
import com.dk.loansmaket.R;
import com.dk.loansmaket.activity.ComWebActivity;
import com.dk.loansmaket.activity.LoginActivity;
import com.dk.loansmaket.base.BaseFragment2;
import com.dk.loansmaket.bean.UserInfo;

public class ThreeFragment extends BaseFragment2 {


    @BindView(R.id.ll_head)
    LinearLayout ll_head;
    @BindView(R.id.title_middle)
    TextView titleMiddle;
    @BindView(R.id.webView)
    WebView webView;


    private SessionManager sessionManager;
    /**
     * Compared against each finished page's URL; initView sets it to config entry 3.
     */
    String url = "";
    public void setUrl(String url) {
        this.url = url;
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
        // This overwrites any value given through setUrl before initView.
        url = AppConstants.tabThreeUrl;
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // As on the home tab, only the first back-key down is consumed, and only when
                // history can go back.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }

                }
                return false;
            }
        });
        titleMiddle.setText(R.string.api);
        sessionManager=SessionManager.getInstance(activity);
        //支持JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        //提高渲染的优先级
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        //设置缓存模式
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        //开启DOM storage API 功能
        webView.getSettings().setDomStorageEnabled(true);
        //开启database storage API 功能
        webView.getSettings().setDatabaseEnabled(true);
        // The same path, the files directory plus WEBCACHE_DIR, serves as both the database path
        // and the app cache path.
        String cacheDirPath = activity.getFilesDir().getAbsolutePath() + AppConstants.WEBCACHE_DIR;
        Log.i("swt","cacheDirPath="+cacheDirPath);
        //设置数据库缓存路径
        webView.getSettings().setDatabasePath(cacheDirPath);
        //设置Application缓存路径
        webView.getSettings().setAppCachePath(cacheDirPath);
        //开启Application Cache storage API 功能
        webView.getSettings().setAppCacheEnabled(true);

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
        webView.addJavascriptInterface(new ThreeFragmentJsBridge(this), "android");
        webView.setWebViewClient(new WebViewClient() {
            // Only pages of the tab's own site stay here, with the "android" bridge; links to
            // other sites open in ComWebActivity, which has none.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The parameter url shadows the field, hence ThreeFragment.this.url. If both hosts
                // are null, TextUtils.equals is true and the link stays here.
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(ThreeFragment.this.url).getHost())) {
                    return false;
                }
                // The activity is started directly, not through runOnUiThread, and the link
                // travels only in the bundle. AppConstants.webPageUrl is left unchanged.
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                DialogUtils.startActivity(activity, ComWebActivity.class, bundle);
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

            //监听网页加载完成
            @Override
            public void onPageFinished(WebView view, String url) {
                // bottom1 comes from the activity's layout. A plain substring match on the page
                // URL decides both bars, so an empty url shows them on every page.
                LinearLayout ll=activity.findViewById(R.id.bottom1);
                if(view.getUrl().contains(ThreeFragment.this.url)){
                    ll.setVisibility(View.VISIBLE);
                    ll_head.setVisibility(View.VISIBLE);
                }else {
                    ll.setVisibility(View.GONE);
                    ll_head.setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);
                // The queued script runs first and only once, before the user id is sent.
                if (pendingScript != null) {
                    view.loadUrl(pendingScript);
                    pendingScript = null;
                }
                Log.i("swt-onPageFinished", url);
                // This runs after every finished page. The session JSON is reparsed into the
                // shared MyApplication.userInfo and sent, or two empty strings if none is stored.
                MyApplication.userInfo = GsonUtil2.fromJson(sessionManager.getUserJson(), UserInfo.class);
                if(MyApplication.userInfo!=null) {
                    int userId = MyApplication.userInfo.getData().getUser().getId();
                    String userName = MyApplication.userInfo.getData().getUser().getName();
                    webView.loadUrl("javascript:setUserId('" + userId + "','" + escapeJs(userName) + "')");
                }else {
                    webView.loadUrl("javascript:setUserId('','')");
                }
            }
        });

        webView.loadUrl(url);
        pendingScript = "javascript:showAlert()";
    }

    private Long lastBackPressTime = 0L;

    /**
     * 双击退出
     */
    public void handleBackPress() {
        // Worked case: a toast at 5000 ms stores 5000. A press at 6400 ms is 1400 ms later, not
        // over 1500, so the app exits.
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
        // Only REQUEST_CODE_BASE is checked, with early returns on missing data or extras. Other
        // codes fall through without action.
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
     * With type 2, empty strings are sent when no user is stored, and any other type opens
     * LoginActivity instead. The session is reparsed each time, and the work is posted to the UI
     * thread for the WebView.
     */
    public void setUserId(final int type) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if(2==type){
                    MyApplication.userInfo = GsonUtil2.fromJson(sessionManager.getUserJson(), UserInfo.class);
                    if(MyApplication.userInfo!=null) {
                        int userId = MyApplication.userInfo.getData().getUser().getId();
                        String userName = MyApplication.userInfo.getData().getUser().getName();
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
    public void goLoginPage() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                DialogUtils.startActivity(activity, LoginActivity.class, null);
            }
        });
    }

    /**
     * onResume already runs on the UI thread, so the runnable runs at once, giving the page the
     * session's user each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                MyApplication.userInfo = GsonUtil2.fromJson(sessionManager.getUserJson(), UserInfo.class);
                if(MyApplication.userInfo!=null) {
                    int userId = MyApplication.userInfo.getData().getUser().getId();
                    String userName = MyApplication.userInfo.getData().getUser().getName();
                    webView.loadUrl("javascript:setUserId('" + userId + "','" + escapeJs(userName) + "')");
                }else {
                    webView.loadUrl("javascript:setUserId('','')");
                }
            }
        });
    }

    /**
     * Unlike onResume, this does not reparse the session. It sends whatever MyApplication.userInfo
     * holds, on both hide and show.
     */
    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (!hidden&&MyApplication.userInfo!=null) {
                    reserved();
                }
                if(MyApplication.userInfo!=null) {
                    int userId = MyApplication.userInfo.getData().getUser().getId();
                    String userName = MyApplication.userInfo.getData().getUser().getName();
                    webView.loadUrl("javascript:setUserId('" + userId + "','" + escapeJs(userName) + "')");
                }else {
                    webView.loadUrl("javascript:setUserId('','')");
                }
            }
        });
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal.
    private static String escapeJs(String value) {
        // A null name comes back as null, which the callers' concatenation writes as the text
        // null.
        if (value == null) {
            return null;
        }
        // Backslashes must be doubled before quotes are escaped. Otherwise the backslash added
        // before a quote is doubled too, and the quote ends the literal.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }
}
