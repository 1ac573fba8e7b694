/*
 * Holds the context and view, and collects subscriptions in a CompositeSubscription created on
 * first use. Progress dialog calls go to the view when it is a BaseNetActivity and otherwise do
 * nothing.
 */
package com.dk.hxqb.base;

import android.content.Context;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter 基类: 管理订阅, 加载框交给界面(BaseNetActivity)显示
 */
public class BasePresenter {
    protected Context mContext;
    protected BaseView view;
    private CompositeSubscription mCompositeSubscription;

    public BasePresenter(Context mContext, BaseView view) {
        this.mContext = mContext;
        this.view = view;
    }

    /**
     * Subscriptions added here are the ones cancelled together in onUnsubscribe.
     */
    public void addSubscription(Subscription s) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(s);
    }

    public void showProgressDialog(Context context) {
        if (view instanceof BaseNetActivity) {
            ((BaseNetActivity) view).showProgressDialog(context);
        }
    }

    public void dismissProgressDialog() {
        if (view instanceof BaseNetActivity) {
            ((BaseNetActivity) view).dismissProgressDialog();
        }
    }

    public void onUnsubscribe() {
        if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
            // Once unsubscribed, a CompositeSubscription immediately unsubscribes anything added
            // later, so this presenter can't run new requests afterwards.
            mCompositeSubscription.unsubscribe();
        }
    }
}
