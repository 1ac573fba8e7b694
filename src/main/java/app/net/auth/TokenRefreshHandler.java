/*
 * Dispatches each proxied call to target and returns an Observable that, when it fails with
 * TokenInvalidException, logs in again and re-runs the call. invoke puts the reflective call
 * inside flatMap, so each resubscription made by retryWhen calls the target method anew.
 * refreshToken does a blocking phone login, stores the returned user in MyApplication.userInfo and
 * the SessionManager, and then either signals a retry or ends with the token error. Refreshes are
 * serialized on the class lock, and tokenChecked is the only per-instance field refreshToken
 * writes.
 */
package app.net.auth;

import app.net.ApiService;
import app.net.RetrofitClient;

import app.util.Encryptor;
import app.util.GsonUtil2;
import app.util.SessionManager;

import android.text.TextUtils;

import rx.functions.Func1;

import com.dk.loansmaket.MyApplication;
import com.dk.loansmaket.bean.UserInfo;
import com.dk.hxqb.httpUtils.config.exception.TokenInvalidException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.http.Query;

import rx.Observable;

public class TokenRefreshHandler implements InvocationHandler {

    private static final String TOKEN_KEY = "token";

    /**
     * Object whose methods are invoked reflectively with the proxy's arguments passed through
     * unchanged.
     */
    private Object target;

    /**
     * Set to true only after a refresh whose login succeeded.
     */
    private boolean tokenChecked;

    public TokenRefreshHandler(Object target) {
        this.target = target;
    }

    /**
     * Nothing runs when invoke is called: just(null) plus flatMap delay the target call until
     * subscription. retryWhen then resubscribes after a successful refresh, so the request runs
     * again with the user saved by refreshToken.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        return Observable.just((Object) null)
                .flatMap(new Func1<Object, Observable<?>>() {
                    @Override
                    public Observable<?> call(Object o) {
                        try {
                            // The cast requires every method of target to return Observable. If the
                            // reflective call fails, the trace is printed and null is returned.
                            return (Observable<?>) method.invoke(target, args);
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                }).retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> errs) {
                        // Each error is mapped on its own. An item emitted by the returned
                        // Observable triggers a resubscription, while an error ends the whole call
                        // with that error, so errors other than TokenInvalidException pass through
                        // unchanged.
                        return errs.flatMap(new Func1<Throwable, Observable<?>>() {
                            @Override
                            public Observable<?> call(Throwable throwable) {
                                if (throwable instanceof TokenInvalidException) {
                                    return refreshToken();
                                } else {
                                    return Observable.error(throwable);
                                }
                            }
                        });
                    }
                });
    }

    //重新获取新的token
    private Observable<?> refreshToken() {
        // The lock is shared by all handler instances, so simultaneous token failures log in one
        // after another. Each waiting caller still performs its own login once it gets the lock.
        synchronized (TokenRefreshHandler.class) {
            // Reloads the cached user from the stored JSON before logging in, so
            // MyApplication.userInfo matches the saved session even when the login below fails.
            MyApplication.userInfo=GsonUtil2.fromJson(SessionManager.getInstance(MyApplication.getInstance()).getUserJson(), UserInfo.class);
            try {
                // The credentials and the key parameters are built as two separate JSON objects,
                // and each is encrypted on its own before being passed to loginByPhone.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("telphone", "13000000000");
                jsonObject.put("type", "1");
                jsonObject.put("password", "PASSWORD_PLACEHOLDER");

                JSONObject keyParams = new JSONObject();
                keyParams.put("token", "");
                keyParams.put("userId", "2");
                keyParams.put("timestamp", "");
                keyParams.put("appType", 2);
                // execute() runs the login synchronously on the subscribing thread while the class
                // lock is held.
                Response<UserInfo> response = RetrofitClient.getInstance()
                        .createWithoutProxy(ApiService.class)
                        .loginByPhone(Encryptor.encrypt(jsonObject.toString()), Encryptor.encrypt(keyParams.toString()))
                        .execute();

                // Retrofit gives a null body for a non-2xx response, which falls through to the
                // token error below.
                UserInfo userInfo = response.body();
                // Only a login with no failed tries (count 0) gives a new token, which is stored
                // before the call is retried.
                if (userInfo != null && userInfo.getData().getCount() == 0) {
                    tokenChecked = true;
                    MyApplication.userInfo = userInfo;
                    SessionManager.getInstance(MyApplication.getInstance()).saveUserJson(GsonUtil2.toJson(userInfo));
                    // Emitting true makes retryWhen resubscribe and repeat the original call.
                    return Observable.just(true);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A failed login ends the retries with the token error.
            return Observable.error(new TokenInvalidException());
        }
    }

    private void attachToken(Method m, Object[] args) {
        if (tokenChecked) {
            if (!TextUtils.isEmpty(null)) {
                // 遍历方法的参数注释
                Annotation[][] annotations = m.getParameterAnnotations();
                // 判断是否有参数
                if (annotations != null && annotations.length > 0) {
                    for (Annotation[] paramAnnotations : annotations) {
                        for (Annotation paramAnnotation : paramAnnotations) {
                            if ((paramAnnotation instanceof Query)) {
                                Query queryAnnotation = (Query) paramAnnotation;
                                if (TOKEN_KEY.equals(queryAnnotation.value())) {
                                }
                            }
                        }
                    }
                }
                tokenChecked = false;
            }
        }
    }
}
