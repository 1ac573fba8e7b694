/*
 * Unchecked exception with no message, thrown by the response converter when errcode is 4002.
 */
package com.dk.hxqb.httpUtils.config.exception;

public class LoginException extends RuntimeException {
}
