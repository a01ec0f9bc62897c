/*
 * Dialog button listener that leaves the page screen. It dismisses the dialog before finishing the
 * activity, so the dialog window is not left attached to a finishing activity.
 */
package app.content.upload;

import android.content.DialogInterface;

import com.galmerix.vukasocial.ui.contentcreation.CreatePageActivity;

public final class PageExitClickListener implements DialogInterface.OnClickListener {
    public final CreatePageActivity activity;

    public PageExitClickListener(CreatePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        activity.finish();
    }
}
