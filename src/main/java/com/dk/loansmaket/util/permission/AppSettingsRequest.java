/*
 * Opens this app's own details page in the system settings. It starts the screen for a result from
 * a host that may be an Activity, a support Fragment or a platform Fragment, so the host gets
 * requestCode back when the user returns.
 */
package com.dk.loansmaket.util.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

class AppSettingsRequest implements SettingsRequest {

    private int requestCode;

    private Object target;

    AppSettingsRequest(@NonNull Object target, int requestCode) {
        this.target = target;
        this.requestCode = requestCode;
    }

    @Override
    public void openAppSettings() {
        Context context = PermissionUtils.getContext(target);
        Intent openAppDetails = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme together with this app's package name picks which app's details
        // page the settings screen shows.
        openAppDetails.setData(Uri.fromParts("package", context.getPackageName(), null));

        startActivityForResultCompat(target, openAppDetails, requestCode);
    }

    @Override
    public void onDenied() {

    }

    /**
     * Picks the call by the host's runtime type; a host of any other type starts nothing and
     * raises no error.
     */
    private static void startActivityForResultCompat(Object host,
                                                     Intent intent, int requestCode) {
        if (host instanceof Activity) {
            ((Activity) host).startActivityForResult(intent, requestCode);
        } else if (host instanceof Fragment) {
            ((Fragment) host).startActivityForResult(intent, requestCode);
        } else if (host instanceof android.app.Fragment) {
            ((android.app.Fragment) host).startActivityForResult(intent, requestCode);
        }
    }
}
