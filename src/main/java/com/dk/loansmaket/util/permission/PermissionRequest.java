package com.dk.loansmaket.util.permission;

/**
 * A pending permission request that the app can drop.
 */
public interface PermissionRequest {

    void onDenied();
}
