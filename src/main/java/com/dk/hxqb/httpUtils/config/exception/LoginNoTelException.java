/*
 * Unchecked exception carrying a numeric code and a message built from the status and the text.
 */
package com.dk.hxqb.httpUtils.config.exception;

/**
 * 登录缺少手机号（ERROR_MISSING_TELPHONE）：getMessage() 含服务器状态和提示文字。
 */
public class LoginNoTelException extends RuntimeException {
    private final int code;

    public LoginNoTelException(int code, String status, String text) {
        // For example, status "0" and text "x" give "0: x"; a null part appears as "null".
        super(status + ": " + text);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
