/*
 * Outcome of a permission request, reported with its request code and the names of the granted or
 * denied permissions.
 */
package com.dk.loansmaket.util.permission;

import java.util.List;

/**
 * Result of a permission request.
 */
public interface PermissionCallback {

    void onGranted(int requestCode, List<String> grantedPermissions);

    void onDenied(int requestCode, List<String> deniedPermissions);
}
