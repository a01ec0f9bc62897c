/*
 * Stand-in for the Permissions library (com.nabinbhandari.android.permissions), written for this
 * project from the calls the app makes. It is not the original library.
 */
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Checks whether runtime permissions are held and reports the outcome to a PermissionHandler. It
 * does not prompt: permissions that are not granted already are reported as denied.
 */
public final class Permissions {
    private Permissions() {
    }

    /**
     * Calls handler.onGranted() when every permission is granted, otherwise
     * handler.onDenied(context, the permissions not granted, in the given order). Both run at once
     * on the calling thread. The rationale and options are accepted but not used. A null context
     * or handler does nothing.
     */
    public static void check(Context context, String[] permissions, String rationale,
                             Options options, PermissionHandler handler) {
        if (context == null || handler == null) {
            return;
        }
        ArrayList<String> denied = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        if (denied.isEmpty()) {
            handler.onGranted();
        } else {
            handler.onDenied(context, denied);
        }
    }

    /** Options for check(). No option is read here, so callers pass null. */
    public static class Options {
    }
}
