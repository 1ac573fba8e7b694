package com.dk.hxqb.activity;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.dk.hxqb.MyApplication;
import com.dk.hxqb.bean.GetConfigListBean;
import com.dk.hxqb.httpUtils.api.HttpFunc;
import com.dk.hxqb.util.Constants;

/**
 * Stores the config list on the activity and on MyApplication, and copies the URLs of the first
 * four entries into Constants.
 */
class ConfigListCallback extends HttpFunc<GetConfigListBean> {
    final StartActivity activity;

    ConfigListCallback(StartActivity activity,Context context){
        super(context);
        this.activity=activity;
    }

    @Override
    public void onNext(GetConfigListBean getConfigListBean) {
        super.onNext(getConfigListBean);
        activity.getConfigListBean = getConfigListBean;
        // Needs at least four entries. With fewer, this throws before
        // MyApplication.getConfigListBean is assigned.
        Constants.one_web_url= activity.getConfigListBean.getT().get(0).getUrl();
        Constants.tow_web_url= activity.getConfigListBean.getT().get(1).getUrl();
        Constants.three_web_url= activity.getConfigListBean.getT().get(2).getUrl();
        Constants.four_web_url= activity.getConfigListBean.getT().get(3).getUrl();
        MyApplication.getConfigListBean=activity.getConfigListBean;
        // The success path posts no navigation message. The one queued in onStart handles
        // navigation.
        activity. initGuide();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // On failure, shows the loading image and schedules navigation after 2500 ms.
        Glide
                .with(activity)
                .load(Constants.web_url_jp_loading)
                .into(activity.mLaunchImage);
        activity.mHandler.sendEmptyMessageDelayed(1, 2500);
    }
}
