/*
 * Permission callback for picking a video. Once granted, it launches a pick action restricted to
 * video MIME types. If access is denied, it shows a rejection message on the upload activity.
 */
package app.content.upload;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.contentcreation.ContentUploadActivity;
import com.nabinbhandari.android.permissions.PermissionHandler;

import java.util.ArrayList;
import util.view.ViewUtils;

public final class VideoPickPermissionHandler extends PermissionHandler {
    public final ContentUploadActivity activity;

    @Override
    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
        // The library's default denial handling runs before the app's own message.
        super.onDenied(context, deniedPermissions);
        String message = activity.getString(R.string.error_permission_rejected);
        ViewUtils.showMessage(activity, message);
    }

    public VideoPickPermissionHandler(ContentUploadActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType("video/*");
        intent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"video/*"});
        // The chosen video is delivered to the activity's result handler under request code 1001,
        // which must match the activity's check.
        activity.startActivityForResult(intent, 1001);
    }
}
