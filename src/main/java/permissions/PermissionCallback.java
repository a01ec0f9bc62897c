package permissions;

import com.nabinbhandari.android.permissions.PermissionHandler;

/** The permissions helper's handler under the app's name: onGranted, and onDenied with its default. */
public abstract class PermissionCallback extends PermissionHandler {
}
