package com.dk.hxqb.activity;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.dk.hxqb.MyApplication;
import com.dk.hxqb.bean.GetConfigListBean;
import com.dk.hxqb.httpUtils.api.ApiModel;
import com.dk.hxqb.util.CommUtils;

import app.net.ErrorHandler;
import app.util.AppConstants;

/**
 * Stores the config list on the activity and on MyApplication, and copies the URLs of the first
 * four entries into AppConstants.
 */
class ConfigListCallback extends ErrorHandler<GetConfigListBean> {
    final StartActivity activity;

    ConfigListCallback(StartActivity activity,Context context){
        super(context);
        this.activity=activity;
    }

    @Override
    public void onNext(GetConfigListBean configList) {
        super.onNext(configList);
        activity.configList = configList;
        // Needs at least four entries. With fewer, this throws before
        // MyApplication.configList is assigned.
        AppConstants.startPageUrl= activity.configList.getT().get(0).getUrl();
        AppConstants.HOME_URL= activity.configList.getT().get(1).getUrl();
        AppConstants.tabTwoUrl= activity.configList.getT().get(2).getUrl();
        AppConstants.tabThreeUrl= activity.configList.getT().get(3).getUrl();
        MyApplication.configList=activity.configList;
        // The success path posts no navigation message. The pretend call started here reads the
        // stored config, and its callback handles navigation.
        activity.addSubscription(ApiModel.getInstance().isPretend(CommUtils.getLocalVersionName(activity), "0")
                .subscribe(new VersionCheckCallback(activity, activity)));
        activity. initGuide();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // On failure, shows the loading image and schedules navigation after 2500 ms.
        Glide
                .with(activity)
                .load(AppConstants.launchImageUrl)
                .into(activity.mLaunchImage);
        activity.mHandler.sendEmptyMessageDelayed(1, 2500);
    }
}
