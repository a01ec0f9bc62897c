/*
 * Dialog button handler that cancels whichever dialog it is clicked in; it holds no state, so one
 * INSTANCE can be shared.
 */
package app.community.ui;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
   public static final CancelClickListener INSTANCE = new CancelClickListener();

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.cancel();
   }
}
