/*
 * Default Subscriber that ignores emitted values and completion and shows a short toast on error.
 */
package app.net;

import android.content.Context;

import app.util.DialogUtil;

import com.dk.hxqb.httpUtils.config.exception.ServiceException;

import rx.Subscriber;

/**
 * 请求的默认订阅者：出错时提示服务器返回的文字或网络错误，不抛出。
 */
public class ErrorHandler<T> extends Subscriber<T> {

    public ErrorHandler(Context context) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        // A ServiceException shows its own message; any other throwable, such as a timeout, shows
        // the fixed network-failure text.
        DialogUtil.showShortToast(e instanceof ServiceException ? e.getMessage() : "网络连接失败，请稍后重试");
    }

    @Override
    public void onCompleted() {
    }
}
