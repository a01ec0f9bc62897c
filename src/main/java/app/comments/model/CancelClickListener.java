/*
 * Stateless dialog-button listener that cancels its dialog; the shared INSTANCE serves as the
 * Cancel button in ImageRemoveMenuListener.
 */
package app.comments.model;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public static final CancelClickListener INSTANCE = new CancelClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
