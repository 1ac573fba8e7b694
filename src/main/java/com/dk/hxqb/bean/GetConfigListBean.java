/*
 * Serializable Gson model for the config list, so it can travel as an Intent extra; each entry has
 * a url and two launch image fields.
 */
package com.dk.hxqb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 配置列表: t[0..3] 的 url 分别对应各个页面, t[0] 还带启动图
 */
public class GetConfigListBean implements Serializable {
    private List<TBean> t;

    public List<TBean> getT() {
        return t;
    }

    /**
     * Entries must also be Serializable, or serializing the whole list fails.
     */
    public static class TBean implements Serializable {
        private String url;
        private String name;
        /**
         * The Dc and Jp images are alternatives chosen by the pretend flag in NewVersionBean.
         */
        private String launchimageDc;
        private String launchimageJp;

        public String getUrl() {
            return url;
        }

        public String getLaunchimageDc() {
            return launchimageDc;
        }

        public String getLaunchimageJp() {
            return launchimageJp;
        }
    }
}
