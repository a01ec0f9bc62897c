/*
 * Cancels the dialog it is given when one of its buttons is pressed, whatever the button. Each of
 * the three shared instances does the same.
 */
package com.galmerix.vukasocial.ui.communities;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {

    public static final CancelDialogListener ZERO_INSTANCE = new CancelDialogListener(0);
    public static final CancelDialogListener ONE_INSTANCE = new CancelDialogListener(1);
    public static final CancelDialogListener TWO_INSTANCE = new CancelDialogListener(2);

    public final int type;

    public CancelDialogListener(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Types 0, 1 and 2 all cancel the dialog. Any other type makes onClick throw
        // NullPointerException, so only those three values may be passed to the constructor.
        switch (type) {
            case 0:
                dialog.cancel();
                break;
            case 1:
                dialog.cancel();
                break;
            case 2:
                dialog.cancel();
                break;
            default:
                throw new NullPointerException();
        }
    }
}
