package app.market.service.open;

import android.content.DialogInterface;

import t.w.u_2;

public final class DialogCloseListener implements DialogInterface.OnClickListener {
    /**
     * One shared instance; it ignores both the dialog and which button.
     */
    public static final DialogCloseListener INSTANCE = new DialogCloseListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        u_2.c();
    }
}
