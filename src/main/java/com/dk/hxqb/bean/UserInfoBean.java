/*
 * Gson model for login and check-code responses, nesting a count and a user with id, token and
 * phone number.
 */
package com.dk.hxqb.bean;

/**
 * 登录/验证码接口返回: {"status","text","t":{"count","user":{"userId","token","telphone"}}}
 */
public class UserInfoBean {
    /**
     * t is null when the response has no t object, so check it before calling getT().getUser().
     */
    private TBean t;
    private String text;
    private String status;

    public TBean getT() {
        return t;
    }

    public String getText() {
        return text;
    }

    public static class TBean {
        /**
         * Primitive ints default to 0 when the JSON omits them.
         */
        private int count;
        /**
         * user is null when the response has no user object, so check it before
         * getUser().getToken().
         */
        private UserBean user;

        public int getCount() {
            return count;
        }

        public UserBean getUser() {
            return user;
        }

        public static class UserBean {
            private int userId;
            private String token;
            private String telphone;

            public int getUserId() {
                return userId;
            }

            public String getToken() {
                return token;
            }

            public String getTelphone() {
                return telphone;
            }
        }
    }
}
