/*
 * Dialog click listener shared as one stateless instance; every button click is handed to
 * ViewUtils.handleDialogClick, whichever dialog or button fired it.
 */
package app.event.create;

import android.content.DialogInterface;

import util.view.ViewUtils;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ViewUtils.handleDialogClick();
    }

}
