/*
 * Click handler that opens the community's popup menu anchored on the tapped view. It inflates
 * content_popup, hides the promote item, and hands item clicks to a new CommunityMenuListener for
 * the same adapter and community.
 */
package app.community.ui;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.galmerix.vukasocial.R;

import app.data.post.Community;
import kotlin.jvm.internal.Intrinsics;

public final class OpenPopupClickListener implements View.OnClickListener {
   public final CommunityAdapter adapter;
   public final Community community;

   @Override
   public final void onClick(View view) {
      CommunityAdapter adapter = this.adapter;
      Intrinsics.checkExpressionValueIsNotNull(view, "it");
      Community community = this.community;
      Context context = adapter.context;
      // A popup cannot be built without the adapter's context, so a null context throws
      // NullPointerException instead.
      if (context != null) {
         PopupMenu popup = new PopupMenu(context, view);
         popup.getMenuInflater().inflate(R.menu.content_popup, popup.getMenu());
         // promote must exist in content_popup; a missing item fails the null check before
         // setVisible is called.
         MenuItem promote = popup.getMenu().findItem(R.id.promote);
         Intrinsics.checkExpressionValueIsNotNull(promote, "popup.menu.findItem(R.id.promote)");
         promote.setVisible(false);
         popup.setOnMenuItemClickListener(new CommunityMenuListener(adapter, community));
         popup.show();
      } else {
         Intrinsics.throwNpe();
         throw null;
      }
   }

   public OpenPopupClickListener(CommunityAdapter adapter, Community community) {
      this.adapter = adapter;
      this.community = community;
   }
}
