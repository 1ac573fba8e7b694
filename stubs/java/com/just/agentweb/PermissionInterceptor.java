package com.just.agentweb;

/** Stand-in for AgentWeb's PermissionInterceptor (not its code): the stand-in asks for no permissions, so there is nothing to intercept. */
public interface PermissionInterceptor {
}
