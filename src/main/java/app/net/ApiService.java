/*
 * Retrofit declaration of the endpoints used by ApiClient and TokenRefreshHandler. GET endpoints
 * pass their values as query parameters, and POST endpoints send form-encoded fields with the
 * encrypted payload in data. The Observable methods go through the proxy from
 * RetrofitClient.create, while the Call method is run synchronously.
 */
package app.net;

import com.dk.loansmaket.bean.ApiResponse;
import com.dk.loansmaket.bean.GetConfigListBean;
import com.dk.loansmaket.bean.UserInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 接口定义：keyParams 为加密后的公共参数，data 为加密后的请求参数。
 */
public interface ApiService {

    @GET("api/config/list")
    Observable<GetConfigListBean> getConfigList(@Query("keyParams") String keyParams);

    @GET("api/version/pretend")
    Observable<ApiResponse> isPretend(@Query("versionName") String versionName, @Query("type") String type, @Query("keyParams") String keyParams);

    @GET("api/version/new")
    Observable<ApiResponse> getNewVersion(@Query("type") String type, @Query("keyParams") String keyParams);

    /**
     * data is the already encrypted JSON that ApiClient.sendCheckCode receives from its caller.
     */
    @FormUrlEncoded
    @POST("api/sms/send")
    Observable<UserInfo> sendCheckCode(@Field("data") String data, @Field("keyParams") String keyParams);

    /**
     * Same path as loginByPhone below; this one returns an Observable so ApiClient can schedule
     * it.
     */
    @FormUrlEncoded
    @POST("api/user/loginByPhone")
    Observable<UserInfo> login(@Field("data") String data, @Field("keyParams") String keyParams);

    /**
     * 同步登录，仅供 TokenRefreshHandler 通过 RetrofitClient.createWithoutProxy 调用
     */
    @FormUrlEncoded
    @POST("api/user/loginByPhone")
    Call<UserInfo> loginByPhone(@Field("data") String data, @Field("keyParams") String keyParams);
}
