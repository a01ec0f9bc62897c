package app.community.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.communities.CommunityDetailedOpen;

import app.data.post.Community;

/**
 * Handles the content popup for one community. Delete asks for confirmation first, and edit opens
 * the detail screen as admin. Any other item does nothing but still counts as handled, because
 * true is always returned.
 */
public final class CommunityMenuListener implements PopupMenu.OnMenuItemClickListener {
   public final CommunityAdapter adapter;
   public final Community community;

   @Override
   public final boolean onMenuItemClick(MenuItem item) {
      z.o.c.h.b(item, "item");
      int itemId = item.getItemId();
      if (itemId != R.id.delete) {
         if (itemId == R.id.edit) {
            CommunityAdapter adapter = this.adapter;
            Community community = this.community;
            if (adapter == null) {
               throw null;
            }

            Context context = adapter.context;
            Intent intent = new Intent(context, CommunityDetailedOpen.class);
            Bundle bundle = new Bundle();
            bundle.putString("cName", community.name);
            bundle.putString("cAvatar", community.avatar);
            bundle.putString("cDesc", community.description);
            // Passed as the string "true", not a boolean, so readers must compare text.
            bundle.putString("isAdmin", "true");
            bundle.putString("cId", community.id);
            intent.putExtras(bundle);
            Context startContext = adapter.context;
            if (startContext == null) {
               z.o.c.h.g();
               throw null;
            }

            startContext.startActivity(intent);
         }
      } else {
         // Each context read is checked separately. A null adapter context at any step ends in a
         // throw before the dialog is shown.
         Context dialogContext = this.adapter.context;
         if (dialogContext == null) {
            z.o.c.h.g();
            throw null;
         }

         t.b.k.k.a dialog = new t.b.k.k.a(dialogContext);
         Context titleContext = this.adapter.context;
         if (titleContext == null) {
            z.o.c.h.g();
            throw null;
         }

         String title = titleContext.getString(R.string.delete_this);
         dialog.a.f = title;
         Context messageContext = this.adapter.context;
         if (messageContext == null) {
            z.o.c.h.g();
            throw null;
         }

         String message = messageContext.getString(R.string.delete_community_qsn);
         dialog.a.h = message;
         Context yesContext = this.adapter.context;
         if (yesContext == null) {
            z.o.c.h.g();
            throw null;
         }

         // The delete request is built only after Yes is pressed, so cancelling sends nothing. The
         // reply is read as a JSON object by DeleteCommunityListener.
         dialog.d(yesContext.getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface di, int which) {
               CommunityMenuListener menuListener = CommunityMenuListener.this;
               CommunityAdapter adapter = menuListener.adapter;
               Community community = menuListener.community;
               b.d.a.b_2.g getBuilder = new b.d.a.b_2.g<>(z.o.c.h.f(adapter.pref.getBaseUrl(), "deleteCommunity.py"));
               getBuilder.a("communityId", community.id);
               getBuilder.a("token", adapter.pref.getToken());
               b.d.a.b_2 request = new b.d.a.b_2<>(getBuilder);
               DeleteCommunityListener listener = new DeleteCommunityListener(adapter, community);
               request.g_3 = b.d.a.h.JSON_OBJECT;
               request.A = listener;
               b.d.f.a.b().a(request);
            }
         });
         Context cancelContext = this.adapter.context;
         if (cancelContext == null) {
            z.o.c.h.g();
            throw null;
         }

         dialog.c(cancelContext.getString(R.string.cancel), CancelClickListener.INSTANCE);
         dialog.f();
      }

      return true;
   }

   public CommunityMenuListener(CommunityAdapter adapter, Community community) {
      this.adapter = adapter;
      this.community = community;
   }
}
