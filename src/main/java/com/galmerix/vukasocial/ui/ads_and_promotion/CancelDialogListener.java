/*
 * Stateless listener, shared through instance, that cancels the dialog whose button was pressed;
 * the promotion-time picker uses it for its OK button.
 */
package com.galmerix.vukasocial.ui.ads_and_promotion;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public static final CancelDialogListener instance = new CancelDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
