/*
 * A permission request that can also send the user to app settings.
 */
package com.dk.loansmaket.util.permission;

public interface SettingsRequest extends PermissionRequest {

    void openAppSettings();
}
