/*
 * Gson model for version responses: a single TBean with versionNo, url, remark and the isCoerce
 * and pretend flags, all kept as strings.
 */
package com.dk.hxqb.bean;

/**
 * 版本信息: isCoerce 为 "1" 时强制更新, pretend 为 "2" 时用 Dc 启动图
 */
public class NewVersionBean {
    private TBean t;

    public TBean getT() {
        return t;
    }

    public static class TBean {
        private String versionNo;
        private String url;
        private String remark;
        /**
         * The flags are strings, so callers must compare them with equals against "1" or "2", not
         * with ==.
         */
        private String isCoerce;
        private String pretend;

        public String getVersionNo() {
            return versionNo;
        }

        public String getUrl() {
            return url;
        }

        public String getRemark() {
            return remark;
        }

        public String getIsCoerce() {
            return isCoerce;
        }

        public String getPretend() {
            return pretend;
        }
    }
}
