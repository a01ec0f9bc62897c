package com.galmerix.vukasocial.ui.ads_and_promotion;

import android.content.DialogInterface;

import t.w.u_2;

/**
 * Stateless, so one shared instance serves every dialog.
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public static final DialogDismissListener instance = new DialogDismissListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        u_2.c();
    }
}
