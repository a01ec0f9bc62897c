package app.content.upload;

import android.content.DialogInterface;
import util.view.ViewUtils;

/**
 * Stateless handler for the cancel-upload button. It ignores which dialog and button fired.
 */
public final class CancelUploadListener implements DialogInterface.OnClickListener {
    public static final CancelUploadListener instance = new CancelUploadListener();

    public CancelUploadListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ViewUtils.handleDialogClick();
    }
}
