/*
 * Behaves exactly like FinishActivityClickListener: on any button press it finishes the held
 * upload activity and then dismisses the clicked dialog, and it ignores which button was pressed.
 */
package app.content.upload;

import android.content.DialogInterface;

import com.galmerix.vukasocial.ui.contentcreation.ContentUploadActivity;

public final class FinishDialogClickListener implements DialogInterface.OnClickListener {
    public final ContentUploadActivity activity;

    public FinishDialogClickListener(ContentUploadActivity contentUploadActivity) {
        this.activity = contentUploadActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.finish();
        dialogInterface.dismiss();
    }
}
