/*
 * Shared dialog button handler that ignores which dialog and button fired and hands the click to
 * ViewUtils.handleDialogClick.
 */
package app.content.upload;

import android.content.DialogInterface;
import util.view.ViewUtils;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public static final CancelDialogListener instance = new CancelDialogListener();

    public CancelDialogListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ViewUtils.handleDialogClick();
    }
}
