/*
 * Stateless shared dialog button listener that cancels whichever dialog was clicked;
 * SettingsActivity uses INSTANCE for the language dialog's SKIP button.
 */
package com.galmerix.vukasocial.ui;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public static final CancelDialogListener INSTANCE = new CancelDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
