package com.dk.loansmaket.util.permission;

/**
 * Called when a rationale should be shown before asking again.
 */
public interface PermissionListener2 {

    void onRationale(int requestCode, PermissionRequest2 rationale);
}
