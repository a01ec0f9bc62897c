/*
 * Stateless, shared dialog button handler that cancels whichever dialog invokes it, as the delete
 * confirmation's negative button does.
 */
package app.marketplace;

import android.content.DialogInterface;

public final class CancelClickListener implements android.content.DialogInterface.OnClickListener {
   public static final CancelClickListener INSTANCE = new CancelClickListener();

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.cancel();
   }
}
