package com.dk.hxqb.activity;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.dk.hxqb.bean.NewVersionBean;

import app.net.ErrorHandler;
import app.util.AppConstants;

/**
 * Picks the launch image from the server's pretend value. It schedules navigation after 2500 ms
 * whether the call succeeds or fails.
 */
class VersionCheckCallback extends ErrorHandler<NewVersionBean> {
    final StartActivity activity;

    VersionCheckCallback(StartActivity activity,Context context){
        super(context);
        this.activity=activity;
    }

    @Override
    public void onNext(NewVersionBean newVersionBean) {
        super.onNext(newVersionBean);
        // Requires activity.configList to be set already with at least one entry. The image
        // URLs are read from entry 0.
        if (newVersionBean.getT() != null) {
            AppConstants.pageState = newVersionBean.getT().getPretend();
            // "2" selects the Dc image and any other value selects the Jp image. The value is also
            // kept in AppConstants.pageState.
            if (AppConstants.pageState.equals("2")) {
                Glide
                        .with(activity)
                        .load(activity.configList.getT().get(0).getLaunchimageDc())
                        .into(activity.mLaunchImage);
            } else {
                Glide
                        .with(activity)
                        .load(activity.configList.getT().get(0).getLaunchimageJp())
                        .into(activity.mLaunchImage);
            }
        } else {
            Glide
                    .with(activity)
                    .load(activity.configList.getT().get(0).getLaunchimageDc())
                    .into(activity.mLaunchImage);
        }
        activity.mHandler.sendEmptyMessageDelayed(1, 2500);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // On failure, a fixed loading image is shown instead of a configured one.
        Glide
                .with(activity)
                .load(AppConstants.launchImageUrl)
                .into(activity.mLaunchImage);
        activity.mHandler.sendEmptyMessageDelayed(1, 2500);
    }
}
