package com.dk.hxqb.httpUtils.config.exception;

/**
 * 登录token失效（请重新登录）
 */
public class TokenInvalidException extends RuntimeException {
}
