/*
 * Retrofit declaration of the same endpoints as app.net.ApiService, but typed with the hxqb beans,
 * used by ApiModel. GET parameters go in the query string; POST parameters are form fields.
 */
package com.dk.hxqb.httpUtils.api;

import com.dk.hxqb.bean.GetConfigListBean;
import com.dk.hxqb.bean.NewVersionBean;
import com.dk.hxqb.bean.UserInfoBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 接口定义, 每个请求都带加密的公共参数 keyParams
 */
public interface ApiService {

    @GET("api/config/list")
    Observable<GetConfigListBean> getConfigList(@Query("keyParams") String keyParams);

    /**
     * isPretend and getNewversion both decode into NewVersionBean.
     */
    @GET("api/version/pretend")
    Observable<NewVersionBean> isPretend(@Query("versionName") String versionName, @Query("type") String type,
                                         @Query("keyParams") String keyParams);

    @GET("api/version/new")
    Observable<NewVersionBean> getNewversion(@Query("type") String type, @Query("keyParams") String keyParams);

    @FormUrlEncoded
    @POST("api/sms/send")
    Observable<UserInfoBean> SendCheckCode(@Field("data") String data, @Field("keyParams") String keyParams);

    /**
     * data is the Encryptor output of the telphone, type and password JSON that ApiModel.login
     * builds.
     */
    @FormUrlEncoded
    @POST("api/user/loginByPhone")
    Observable<UserInfoBean> login(@Field("data") String data, @Field("keyParams") String keyParams);
}
