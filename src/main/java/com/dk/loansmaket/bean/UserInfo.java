/*
 * Gson reads the response into three layers: UserInfo keeps text and status, Data keeps the count,
 * and User keeps the account fields.
 */
package com.dk.loansmaket.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 登录/验证码接口返回: {"status","text","t":{"count","user":{"userId","token","name","telphone"}}}
 */
public class UserInfo {
    @SerializedName("t")
    private Data data;
    private String text;
    private String status;

    public Data getData() {
        return data;
    }

    public String getText() {
        return text;
    }

    public static class Data {
        // 登录失败次数, 0 为登录成功
        @SerializedName("count")
        private int count;
        /**
         * No annotation is needed because the field name already matches the JSON key "user".
         */
        private User user;

        public int getCount() {
            return count;
        }

        public User getUser() {
            return user;
        }
    }

    public static class User {
        /**
         * Declared int, so Gson needs a numeric userId; a missing one leaves the field at 0.
         */
        @SerializedName("userId")
        private int id;
        private String token;
        private String name;
        private String telphone;

        public int getId() {
            return id;
        }

        public String getToken() {
            return token;
        }

        public String getName() {
            return name;
        }

        public String getTelphone() {
            return telphone;
        }
    }
}
