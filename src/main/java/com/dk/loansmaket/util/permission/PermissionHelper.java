package com.dk.loansmaket.util.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runtime permission request: with(activity).requestCode(..).permissions(..).listener(..).callback(..).request().
 * The host Activity passes its onRequestPermissionsResult on to the static method of the same name.
 */
public class PermissionHelper {

    // Callbacks waiting for the system's answer, by request code.
    private static final Map<Integer, PermissionCallback> PENDING = new HashMap<>();

    private final Activity activity;
    private int requestCode;
    private String[] permissions;
    private PermissionListener2 listener;
    private PermissionCallback callback;

    private PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHelper with(Activity activity) {
        return new PermissionHelper(activity);
    }

    public PermissionHelper requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionHelper permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionHelper listener(PermissionListener2 listener) {
        this.listener = listener;
        return this;
    }

    public PermissionHelper callback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * All granted: the callback hears it at once. Otherwise the listener gets a rationale step
     * when one is due, else the system is asked directly.
     */
    public void request() {
        final List<String> denied = new ArrayList<>();
        boolean rationale = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
                rationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        if (denied.isEmpty()) {
            if (callback != null) {
                callback.onGranted(requestCode, Arrays.asList(permissions));
            }
            return;
        }
        PENDING.put(requestCode, callback);
        PermissionRequest2 request = new PermissionRequest2() {
            @Override
            public void proceed() {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }

            @Override
            public void onDenied() {
                PermissionCallback pending = PENDING.remove(requestCode);
                if (pending != null) {
                    pending.onDenied(requestCode, denied);
                }
            }
        };
        if (rationale && listener != null) {
            listener.onRationale(requestCode, request);
        } else {
            request.proceed();
        }
    }

    /**
     * Hands the system's answer to the callback waiting under requestCode: onGranted when all were
     * granted, else onDenied with the denied ones (none for a cancelled request).
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = PENDING.remove(requestCode);
        if (callback == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty() && !granted.isEmpty()) {
            callback.onGranted(requestCode, granted);
        } else {
            callback.onDenied(requestCode, denied);
        }
    }

    /**
     * Opens the app's settings page for a permission that was denied for good.
     */
    public static SettingsRequest settingsRequest(Object target, int requestCode) {
        return new AppSettingsRequest(target, requestCode);
    }
}
