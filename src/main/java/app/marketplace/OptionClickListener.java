/*
 * Click handler for the CreatePostDialog options, chosen by index. Indexes 0, 1 and 2 start
 * CreateMarketItemActivity with type OFFER, EVENT or SERVICE and then dismiss the dialog, and 3
 * only dismisses it.
 */
package app.marketplace;

import android.content.Intent;
import android.view.View;

import com.galmerix.vukasocial.ui.market.CreateMarketItemActivity;

public final class OptionClickListener implements android.view.View.OnClickListener {
   public final int index;
   /**
    * Typed as Object but cast to CreatePostDialog on every click, so any other owner fails with
    * ClassCastException.
    */
   public final Object owner;

   public OptionClickListener(int index, Object owner) {
      this.index = index;
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
         int option = this.index;

         if (option != 0) {
            if (option != 1) {
               if (option != 2) {
                  if (option == 3) {
                     ((CreatePostDialog) this.owner).dismiss();
                     return;
                  }

               } else {
                  // getActivity() supplies the context, and the type extra tells the editor which
                  // kind of post to create.
                  Intent intent = new Intent(((CreatePostDialog) this.owner).getActivity(), CreateMarketItemActivity.class);

                  intent.putExtra("type", "SERVICE");
                  ((CreatePostDialog) this.owner).startActivity(intent);

                  ((CreatePostDialog) this.owner).dismiss();
                  return;
               }
            } else {
               Intent intent1 = new Intent(((CreatePostDialog) this.owner).getActivity(), CreateMarketItemActivity.class);

               intent1.putExtra("type", "EVENT");
               ((CreatePostDialog) this.owner).startActivity(intent1);

               ((CreatePostDialog) this.owner).dismiss();
               return;
            }
         } else {
            Intent intent2 = new Intent(((CreatePostDialog) this.owner).getActivity(), CreateMarketItemActivity.class);

            intent2.putExtra("type", "OFFER");
            ((CreatePostDialog) this.owner).startActivity(intent2);

            ((CreatePostDialog) this.owner).dismiss();
            return;
         }
         // Reached only for an index outside 0 to 3; throw null raises NullPointerException.
         throw null;
   }
}
