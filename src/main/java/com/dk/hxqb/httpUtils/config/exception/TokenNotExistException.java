package com.dk.hxqb.httpUtils.config.exception;

import java.io.IOException;

/**
 * 未指定token
 */
public class TokenNotExistException extends IOException {
}
