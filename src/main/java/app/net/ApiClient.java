/*
 * Builds Observables for the server endpoints. Each method gets a proxied ApiService from the
 * RetrofitClient singleton and adds the common parameters from DialogUtils.buildRequestParams().
 * It then passes the call through schedule, so the request runs on the io scheduler and results
 * arrive on the Android main thread. Nothing is sent until a caller subscribes. login builds and
 * encrypts its own JSON body, while sendCheckCode expects its argument to be encrypted already.
 */
package app.net;

import app.util.DialogUtils;
import app.util.Encryptor;

import com.dk.loansmaket.bean.ApiResponse;
import com.dk.loansmaket.bean.GetConfigListBean;
import com.dk.loansmaket.bean.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 接口调用：每个请求带上公共参数，在 io 线程请求、主线程回调。
 */
public class ApiClient {
    private static ApiClient instance;

    /**
     * Created lazily; synchronized so that concurrent first calls share one instance.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Asks RetrofitClient for a new TokenRefreshHandler proxy on every call; no service is cached
     * here.
     */
    private ApiService service() {
        return RetrofitClient.getInstance().create(ApiService.class);
    }

    private <T> Observable<T> schedule(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<GetConfigListBean> getConfigList() {
        // The common parameters are computed when the Observable is built, not when it is
        // subscribed, so a later subscription sends the values from this moment.
        return schedule(service().getConfigList(DialogUtils.buildRequestParams()));
    }

    public Observable<ApiResponse> isPretend(String versionName, String type) {
        return schedule(service().isPretend(versionName, type, DialogUtils.buildRequestParams()));
    }

    public Observable<ApiResponse> getNewVersion(String type) {
        return schedule(service().getNewVersion(type, DialogUtils.buildRequestParams()));
    }

    /**
     * @param encryptedJson 已加密的 {"telphone","type"}
     */
    public Observable<UserInfo> sendCheckCode(String encryptedJson) {
        // The caller must encrypt the JSON beforehand; this method passes it through unchanged.
        return schedule(service().sendCheckCode(encryptedJson, DialogUtils.buildRequestParams()));
    }

    /**
     * 手机号 + 短信验证码登录
     */
    public Observable<UserInfo> login(String tel, String code) {
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only printed, and whatever was put so far is still encrypted and
        // sent.
        try {
            jsonObject.put("telphone", tel);
            jsonObject.put("type", "1");
            jsonObject.put("password", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return schedule(service().login(Encryptor.encrypt(jsonObject.toString()), DialogUtils.buildRequestParams()));
    }
}
