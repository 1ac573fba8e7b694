package com.dk.loansmaket.util.permission;

/**
 * Handed to PermissionListener2.onRationale: proceed() asks the system, onDenied() gives up.
 */
public interface PermissionRequest2 extends PermissionRequest {

    void proceed();
}
