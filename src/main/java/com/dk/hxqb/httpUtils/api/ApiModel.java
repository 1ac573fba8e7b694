/*
 * Second network entry point, used by the hxqb screens. It holds one Retrofit service with the
 * base URL from AppConstants, MyGSonConverterFactory and the RxJava adapter, created once in the
 * private constructor. Each public method adds CommUtils.getKeyParams(), runs the request on the
 * io scheduler and delivers results on the main thread. Unlike app.net.ApiClient, it sets no
 * token-refresh proxy and no custom timeouts.
 */
package com.dk.hxqb.httpUtils.api;

import com.dk.hxqb.bean.GetConfigListBean;
import com.dk.hxqb.bean.NewVersionBean;
import com.dk.hxqb.bean.UserInfoBean;
import com.dk.hxqb.httpUtils.config.converter.MyGSonConverterFactory;
import com.dk.hxqb.util.CommUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppConstants;
import app.util.Encryptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 网络请求入口: 结果在主线程回调
 */
public class ApiModel {
    private static ApiModel instance;
    private final ApiService service;

    private ApiModel() {
        // No client(...) is set, so Retrofit builds a default OkHttpClient.
        service = new Retrofit.Builder()
                .baseUrl(AppConstants.API_BASE_URL)
                .addConverterFactory(MyGSonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Created lazily; synchronized so that concurrent first calls share one instance.
     */
    public static synchronized ApiModel getInstance() {
        if (instance == null) {
            instance = new ApiModel();
        }
        return instance;
    }

    private static <T> Observable<T> onMainThread(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<GetConfigListBean> getConfigList() {
        // getKeyParams runs when the Observable is built, not when it is subscribed, so a later
        // subscription reuses the parameters from this moment.
        return onMainThread(service.getConfigList(CommUtils.getKeyParams()));
    }

    public Observable<NewVersionBean> isPretend(String versionName, String type) {
        return onMainThread(service.isPretend(versionName, type, CommUtils.getKeyParams()));
    }

    public Observable<NewVersionBean> getNewversion(String type) {
        return onMainThread(service.getNewversion(type, CommUtils.getKeyParams()));
    }

    public Observable<UserInfoBean> SendCheckCode(String aesJson) {
        // aesJson must already be encrypted by the caller; it is sent as the data field.
        return onMainThread(service.SendCheckCode(aesJson, CommUtils.getKeyParams()));
    }

    public Observable<UserInfoBean> login(String username, String password) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("telphone", username);
            jo.put("type", "1");
            jo.put("password", password);
        } catch (JSONException e) {
            // A JSONException is only printed, and the partly filled JSON is still encrypted and
            // sent.
            e.printStackTrace();
        }
        return onMainThread(service.login(Encryptor.encrypt(jo.toString()), CommUtils.getKeyParams()));
    }
}
