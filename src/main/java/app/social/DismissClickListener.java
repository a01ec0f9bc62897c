/*
 * Dialog button handler that closes the dialog it is attached to. The three shared instances
 * differ only in their index, and indexes 0, 1 and 2 all dismiss the same way, so one instance can
 * serve many dialogs. An index outside 0 to 2, possible only through the public constructor, makes
 * a click throw NullPointerException.
 */
package app.social;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener DISMISS_DEFAULT = new DismissClickListener(0);
    public static final DismissClickListener DISMISS_SECOND = new DismissClickListener(1);
    public static final DismissClickListener DISMISS_THIRD = new DismissClickListener(2);
    public final int index;

    public DismissClickListener(int index) {
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
            switch(this.index) {
                case 0:
                    dialog.dismiss();
                    return;
                case 1:
                    dialog.dismiss();
                    return;
                case 2:
                    dialog.dismiss();
                    return;
                default:
                    throw null;
            }
    }
}
