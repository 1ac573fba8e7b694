/*
 * Holds one Retrofit instance built on an OkHttpClient with equal connect, read and write
 * timeouts, the local GsonConverterFactory and the RxJava call adapter. create wraps each
 * generated service in a dynamic proxy whose handler is a TokenRefreshHandler around the plain
 * service. createWithoutProxy returns the plain service, so the handler can call endpoints without
 * passing through itself again.
 */
package app.net;

import app.net.auth.TokenRefreshHandler;
import app.net.convert.GsonConverterFactory;
import app.util.AppConstants;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Retrofit 单例：地址 AppConstants.API_BASE_URL，超时 AppConstants.TIMEOUT_SECONDS 秒。
 */
public class RetrofitClient {
    private static RetrofitClient instance;

    private final Retrofit retrofit;

    private RetrofitClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(AppConstants.TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(AppConstants.TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(AppConstants.TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.API_BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Created lazily; synchronized so that concurrent first calls share one instance.
     */
    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    /**
     * 经 TokenRefreshHandler 代理的接口（方法须返回 Observable）
     */
    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> cls) {
        // A new proxy and handler are built on every call; the interface's own class loader is
        // used so that the proxy can implement it.
        return (T) Proxy.newProxyInstance(cls.getClassLoader(), new Class<?>[]{cls}, new TokenRefreshHandler(retrofit.create(cls)));
    }

    /**
     * 不经代理的接口
     */
    public <T> T createWithoutProxy(Class<T> cls) {
        return retrofit.create(cls);
    }
}
