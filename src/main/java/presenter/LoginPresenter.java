/*
 * Presenter for login: login subscribes to ApiClient.login, keeps the subscription in a
 * CompositeSubscription, and hands each result to LoginView after ErrorHandler's own handling.
 * onDestroy must be called when the screen goes away, to cancel pending requests.
 */
package presenter;

import android.content.Context;

import app.net.ApiClient;
import app.net.ErrorHandler;

import com.dk.loansmaket.base.BaseNetActivity;
import com.dk.loansmaket.bean.UserInfo;

import rx.subscriptions.CompositeSubscription;

/**
 * 登录：请求登录接口，加载框随请求显示和关闭，结果交给 LoginView。
 */
public class LoginPresenter {
    private final Context context;
    private final LoginView view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public LoginPresenter(Context context, LoginView view) {
        this.context = context;
        this.view = view;
    }

    public void login(String tel, String code) {
        subscriptions.add(ApiClient.getInstance().login(tel, code)
                .doOnSubscribe(() -> {
                    // Only a view that is a BaseNetActivity gets a progress dialog; other
                    // LoginView implementations get none.
                    if (view instanceof BaseNetActivity) {
                        ((BaseNetActivity) view).showProgress(context);
                    }
                })
                .doOnTerminate(() -> {
                    // doOnTerminate runs on completion or error, but not when onDestroy
                    // unsubscribes first.
                    if (view instanceof BaseNetActivity) {
                        ((BaseNetActivity) view).dismissProgress();
                    }
                })
                .subscribe(new ErrorHandler<UserInfo>(context) {
                    @Override
                    public void onNext(UserInfo userInfo) {
                        // super runs first, so ErrorHandler's handling comes before the view
                        // callback.
                        super.onNext(userInfo);
                        view.onLoginResult(userInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.onLoginError(e.getMessage());
                    }
                }));
    }

    public void onDestroy() {
        // After this, CompositeSubscription unsubscribes anything added later, so a later login
        // call is cancelled at once.
        subscriptions.unsubscribe();
    }
}
