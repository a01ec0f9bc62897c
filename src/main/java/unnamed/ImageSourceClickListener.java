/*
 * Handles the two rows of the image-source bottom sheet on the image creation screen. Action 1
 * opens a system chooser for any image through GET_CONTENT with request code 200. Action 0 starts
 * the camera writing to a new temporary file, exposed as a content URI through the app's
 * FileProvider authority, with the activity's cameraRequestCode. In both paths the sheet is
 * dismissed afterwards, and any other code throws a NullPointerException.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.contentcreation.CreateImageActivity;

import java.io.File;
import java.io.IOException;

import util.view.ViewUtils;

public final class ImageSourceClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;
    public final Object dialog;

    public ImageSourceClickListener(int action, Object target, Object dialog) {
        this.action = action;
        this.target = target;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            default: {
                throw null;
            }
            case 1: {
                Intent pickIntent = new Intent();
                pickIntent.setType("image/*");
                // The chooser result arrives in the activity's onActivityResult under request code
                // 200.
                pickIntent.setAction("android.intent.action.GET_CONTENT");
                ((CreateImageActivity)this.target).startActivityForResult(Intent.createChooser(pickIntent, "Select Picture"), 200);
                ((BottomSheetDialog)this.dialog).dismiss();
                return;
            }
            case 0: 
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // When no installed app handles IMAGE_CAPTURE, nothing is launched, but the sheet is still
        // dismissed below.
        if (intent.resolveActivity(((CreateImageActivity)this.target).getPackageManager()) != null) {
            File file = null;
            try {
                Object activity = this.target;
                file = CreateImageActivity.createTempImageFile((CreateImageActivity)activity);
            }
            catch (IOException exception) {
                CreateImageActivity createImageActivity = (CreateImageActivity)this.target;
                String string = createImageActivity.getString(R.string.something_went_wrong);
                ViewUtils.showMessage(createImageActivity, string);
            }
            if (file != null) {
                CreateImageActivity activity = (CreateImageActivity)this.target;
                // The URI is saved on the activity because, with the "output" extra, the camera
                // writes the full image to that location rather than returning it in the result.
                activity.photoUri = FileProvider.getUriForFile(activity, "com.galmerix.vukasocial.fileprovider", file);
                Uri uri = ((CreateImageActivity)this.target).photoUri;
                intent.putExtra("output", uri);
                CreateImageActivity requester = (CreateImageActivity)this.target;
                requester.startActivityForResult(intent, requester.cameraRequestCode);
            }
        }
        ((BottomSheetDialog)this.dialog).dismiss();
    }
}
