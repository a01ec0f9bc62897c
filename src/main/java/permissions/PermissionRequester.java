package permissions;

import android.content.Context;

import com.nabinbhandari.android.permissions.Permissions;

/** The permissions helper under the app's name: asks for the permissions, then tells the callback. */
public final class PermissionRequester {

    private PermissionRequester() {
    }

    public static void check(Context context, String[] permissions, String rationale, Permissions.Options options,
            PermissionCallback callback) {
        Permissions.check(context, permissions, rationale, options, callback);
    }
}
