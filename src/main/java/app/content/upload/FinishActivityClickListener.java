/*
 * Dialog button handler that finishes the held upload activity and then dismisses the clicked
 * dialog, so the dialog does not stay showing over an activity that is being torn down; the button
 * index is ignored.
 */
package app.content.upload;

import android.content.DialogInterface;

import com.galmerix.vukasocial.ui.contentcreation.ContentUploadActivity;

public final class FinishActivityClickListener implements DialogInterface.OnClickListener {
    public final ContentUploadActivity activity;

    public FinishActivityClickListener(ContentUploadActivity contentUploadActivity) {
        this.activity = contentUploadActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.finish();
        dialogInterface.dismiss();
    }
}
