/*
 * Dialog button listener that ignores which button was pressed and calls
 * ViewUtils.handleDialogClick; one instance is shared through INSTANCE.
 */
package app.market.service.open;

import android.content.DialogInterface;

import util.view.ViewUtils;

public final class DialogCloseListener implements DialogInterface.OnClickListener {
    public static final DialogCloseListener INSTANCE = new DialogCloseListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ViewUtils.handleDialogClick();
    }
}
