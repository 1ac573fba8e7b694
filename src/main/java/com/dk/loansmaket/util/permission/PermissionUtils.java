/*
 * Resolves a Context from an Activity or from either kind of Fragment, for permission code that
 * receives its target as a plain Object.
 */
package com.dk.loansmaket.util.permission;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

public class PermissionUtils {

    /**
     * The Context of an Activity, a support Fragment or an android.app.Fragment.
     */
    public static Context getContext(Object target) {
        if (target instanceof Activity) {
            return (Activity) target;
        } else if (target instanceof Fragment) {
            // getActivity is null while the fragment is detached, so the result can be null.
            return ((Fragment) target).getActivity();
        } else if (target instanceof android.app.Fragment) {
            return ((android.app.Fragment) target).getActivity();
        }
        // Anything else is rejected, null included, since instanceof is false for null.
        throw new IllegalArgumentException("The target must be an Activity or a Fragment.");
    }
}
