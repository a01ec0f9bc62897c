/*
 * Permission callback for choosing an audio file. Once access is granted, it opens a system
 * content picker limited to audio. If access is denied, it shows a rejection message on the upload
 * activity.
 */
package app.content.upload;

import android.content.Context;
import android.content.Intent;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.contentcreation.ContentUploadActivity;
import com.nabinbhandari.android.permissions.PermissionHandler;

import java.util.ArrayList;
import util.view.ViewUtils;

public final class AudioPickPermissionHandler extends PermissionHandler {
    public final ContentUploadActivity activity;

    @Override
    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
        // The library's own denial handling runs first, and only then is the app's message shown.
        super.onDenied(context, deniedPermissions);
        String message = activity.getString(R.string.error_permission_rejected);
        ViewUtils.showMessage(activity, message);
    }

    public AudioPickPermissionHandler(ContentUploadActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        Intent intent = new Intent();
        intent.setType("audio/*");
        intent.setAction("android.intent.action.GET_CONTENT");
        // The chosen file comes back to the activity's result handler under request code 1000, so
        // this code and the activity's check must match.
        activity.startActivityForResult(intent, 1000);
    }
}
