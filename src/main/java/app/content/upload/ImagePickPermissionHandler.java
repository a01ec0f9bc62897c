/*
 * Permission callback for picking images. Once granted, it opens a chooser over content pickers
 * for images with multiple selection allowed. If access is denied, it shows a rejection message.
 */
package app.content.upload;

import android.content.Context;
import android.content.Intent;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.contentcreation.ContentUploadActivity;
import com.nabinbhandari.android.permissions.PermissionHandler;

import java.util.ArrayList;
import util.view.ViewUtils;

public final class ImagePickPermissionHandler extends PermissionHandler {
    public final ContentUploadActivity activity;

    @Override
    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
        // The library's default denial handling runs before the app's own message.
        super.onDenied(context, deniedPermissions);
        String message = activity.getString(R.string.error_permission_rejected);
        ViewUtils.showMessage(activity, message);
    }

    public ImagePickPermissionHandler(ContentUploadActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        // With multiple selection allowed, the result for request code 1003 can carry several
        // items instead of a single data URI.
        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
        Intent chooser = Intent.createChooser(intent, "Select Picture");
        activity.startActivityForResult(chooser, 1003);
    }
}
