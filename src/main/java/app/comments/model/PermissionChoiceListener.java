/*
 * Writes each checkbox toggle from a multi-choice dialog into the array it was given, so the
 * dialog's owner reads the final choices from that same array.
 */
package app.comments.model;

import android.content.DialogInterface;

public final class PermissionChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final boolean[] checkedItems;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
        checkedItems[which] = isChecked;
    }

    public PermissionChoiceListener(boolean[] checkedItems) {
        this.checkedItems = checkedItems;
    }
}
