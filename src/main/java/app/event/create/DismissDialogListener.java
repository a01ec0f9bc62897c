package app.event.create;

import android.content.DialogInterface;

import t.w.u_2;

/**
 * Stateless shared instance; ignores the dialog and button and only calls u_2.c().
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        u_2.c();
    }

}
