/*
 * Records each checkbox toggle into the caller's array by index, so the caller reads the final
 * choices from that same array.
 */
package app.community.ui;

import android.content.DialogInterface;

public final class PermissionChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
   public final boolean[] checkedItems;

   public PermissionChoiceListener(boolean[] checkedItems) {
      this.checkedItems = checkedItems;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
      this.checkedItems[which] = isChecked;
   }
}
