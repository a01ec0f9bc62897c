/*
 * Stateless dialog button handler whose click only dismisses the dialog, so the single INSTANCE
 * can be shared by any dialog.
 */
package app.community;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface action, int id) {
        action.dismiss();
    }
}
