/*
 * Stand-in for the Permissions library (com.nabinbhandari.android.permissions), written for this
 * project from the calls the app makes. It is not the original library.
 */
package com.nabinbhandari.android.permissions;

import android.content.Context;

import java.util.ArrayList;

/** Receives the outcome of Permissions.check. */
public abstract class PermissionHandler {
    /** Called when every requested permission is granted. */
    public abstract void onGranted();

    /**
     * Called with the permissions that are not granted. This default does nothing, so an override
     * that calls super and then tells the user is the whole reaction.
     */
    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
    }
}
