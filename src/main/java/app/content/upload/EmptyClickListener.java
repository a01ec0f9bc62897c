/*
 * Stateless, shared dialog button handler whose only action is calling
 * ViewUtils.onDialogButtonClicked, so the single INSTANCE can be reused by any dialog.
 */
package app.content.upload;

import android.content.DialogInterface;

import util.view.ViewUtils;

public final class EmptyClickListener implements DialogInterface.OnClickListener {
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        ViewUtils.onDialogButtonClicked();
    }
}
