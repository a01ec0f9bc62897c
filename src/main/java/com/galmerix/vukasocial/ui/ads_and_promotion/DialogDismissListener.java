/*
 * Stateless listener, shared through instance, for the upload dialog's cancel button; it ignores
 * the dialog and the button index and calls ViewUtils.handleDialogClick.
 */
package com.galmerix.vukasocial.ui.ads_and_promotion;

import android.content.DialogInterface;

import util.view.ViewUtils;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public static final DialogDismissListener instance = new DialogDismissListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ViewUtils.handleDialogClick();
    }
}
