/*
 * Unchecked exception pairing a server error code with its message; the code is fixed at
 * construction and read through getCode.
 */
package com.dk.hxqb.httpUtils.config.exception;

/**
 * 服务器返回的业务错误：code 为错误码（-2 服务器状态，-3 解析错误），message 为提示文字。
 */
public class ServiceException extends RuntimeException {
    private final int code;

    public ServiceException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
