/*
 * Stateless dialog-button listener that dismisses its dialog; the shared INSTANCE is the No button
 * in DeleteImageClickListener.
 */
package app.comments.model;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
