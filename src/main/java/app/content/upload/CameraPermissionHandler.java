/*
 * Permission callback for taking a photo. Once granted, it asks the upload activity for a target
 * file, hands that file to a camera app as a content URI, and waits for the result. If access is
 * denied, it shows a rejection message.
 */
package app.content.upload;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.contentcreation.ContentUploadActivity;
import com.nabinbhandari.android.permissions.PermissionHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import util.view.ViewUtils;

public final class CameraPermissionHandler extends PermissionHandler {
    public final ContentUploadActivity activity;

    @Override
    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
        super.onDenied(context, deniedPermissions);
        String message = activity.getString(R.string.error_permission_rejected);
        ViewUtils.showMessage(activity, message);
    }

    @Override
    public void onGranted() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // If no app can handle image capture, nothing is launched and no message is shown.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            File file = null;
            try {
                file = ContentUploadActivity.createImageFile(activity);
            } catch (IOException e) {
                String message = activity.getString(R.string.something_went_wrong);
                ViewUtils.showMessage(activity, message);
            }
            if (file != null) {
                // The 'output' extra tells the camera where to write the full image. The authority
                // string must match the file provider declared in the manifest. The result returns
                // under request code 1004.
                intent.putExtra("output", FileProvider.getUriForFile(activity, "com.galmerix.vukasocial.fileprovider", file));
                activity.startActivityForResult(intent, 1004);
            }
        }
    }

    public CameraPermissionHandler(ContentUploadActivity activity) {
        super();
        this.activity = activity;
    }
}
