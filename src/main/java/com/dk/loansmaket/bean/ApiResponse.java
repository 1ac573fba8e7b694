/*
 * Gson model for the version endpoint; only the nested "t" object is mapped, so the top-level
 * status and text are dropped when parsing.
 */
package com.dk.loansmaket.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 版本接口返回 (isPretend 与 getNewVersion 共用): {"status","text","t":{"versionNo","url","remark","isCoerce","pretend"}}
 */
public class ApiResponse {
    @SerializedName("t")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        // 页面状态, "2" 为原生界面
        @SerializedName("pretend")
        private String pretend;
        /**
         * SerializedName maps each JSON key to a differently named field; every value, the flags
         * included, is held as a String, so "1" and "2" stay text.
         */
        @SerializedName("versionNo")
        private String versionName;
        @SerializedName("url")
        private String downloadUrl;
        @SerializedName("remark")
        private String content;
        // "1" 为强制更新
        @SerializedName("isCoerce")
        private String isCoerce;

        public String getPretend() {
            return pretend;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getContent() {
            return content;
        }

        public String getIsCoerce() {
            return isCoerce;
        }
    }
}
