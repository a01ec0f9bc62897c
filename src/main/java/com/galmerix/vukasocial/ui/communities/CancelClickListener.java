package com.galmerix.vukasocial.ui.communities;

import android.content.DialogInterface;

/**
 * Stateless, so one shared instance serves every dialog.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    public static final CancelClickListener cancelListener = new CancelClickListener();
    /** The same instance, under the names the community page's delete, leave and unfollow dialogs use. */
    public static final CancelClickListener DELETE = cancelListener;
    public static final CancelClickListener LEAVE = cancelListener;
    public static final CancelClickListener UNFOLLOW = cancelListener;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Cancels the dialog whichever button was pressed.
        dialog.cancel();
    }
}
