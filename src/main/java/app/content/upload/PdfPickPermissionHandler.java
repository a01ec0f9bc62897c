/*
 * Permission callback for choosing a PDF. Once granted, it opens a system content picker limited
 * to PDF documents. If access is denied, it shows a rejection message on the upload activity.
 */
package app.content.upload;

import android.content.Context;
import android.content.Intent;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.contentcreation.ContentUploadActivity;
import com.nabinbhandari.android.permissions.PermissionHandler;

import java.util.ArrayList;
import util.view.ViewUtils;

public final class PdfPickPermissionHandler extends PermissionHandler {
    public final ContentUploadActivity activity;

    @Override
    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
        // The library's default denial handling runs first, followed by the app's own message.
        super.onDenied(context, deniedPermissions);
        String message = activity.getString(R.string.error_permission_rejected);
        ViewUtils.showMessage(activity, message);
    }

    public PdfPickPermissionHandler(ContentUploadActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.GET_CONTENT");
        intent.setType("application/pdf");
        // The chosen document returns to the activity's result handler under request code 1007.
        activity.startActivityForResult(intent, 1007);
    }
}
