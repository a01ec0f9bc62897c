/*
 * Handles the edit and delete items of a community's popup menu, using the adapter's context for
 * every dialog, string and activity start. Edit opens CommunityDetailedOpen with the community's
 * fields as String extras and isAdmin set to "true". Delete first asks for confirmation. Only Yes
 * queues a GET to deleteCommunity.py, whose JSON reply goes to DeleteCommunityListener; Cancel
 * goes to the shared CancelClickListener.
 */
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
import androidx.appcompat.app.AlertDialog;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.internal.ANRequestQueue;
import kotlin.jvm.internal.Intrinsics;

public final class CommunityMenuListener implements PopupMenu.OnMenuItemClickListener {
   /**
    * Supplies the context for intents, dialogs and strings, and pref for the base URL and token.
    */
   public final CommunityAdapter adapter;
   public final Community community;

   @Override
   public final boolean onMenuItemClick(MenuItem item) {
      Intrinsics.checkExpressionValueIsNotNull(item, "item");
      int itemId = item.getItemId();
      if (itemId != R.id.delete) {
         if (itemId == R.id.edit) {
            CommunityAdapter adapter = this.adapter;
            Community community = this.community;
            // A null adapter throws NullPointerException before any intent is built.
            if (adapter == null) {
               throw null;
            }

            Context context = adapter.context;
            Intent intent = new Intent(context, CommunityDetailedOpen.class);
            Bundle bundle = new Bundle();
            bundle.putString("cName", community.name);
            bundle.putString("cAvatar", community.avatar);
            bundle.putString("cDesc", community.description);
            // Every extra, isAdmin included, is put as a String rather than a boolean.
            bundle.putString("isAdmin", "true");
            bundle.putString("cId", community.id);
            // As the community page's own Edit passes it: "true" for a private community ("1").
            bundle.putString("isPrivate", String.valueOf("1".equals(community.privacy)));
            intent.putExtras(bundle);
            Context startContext = adapter.context;
            // The context is read again and null-checked, so a null context throws instead of
            // starting the activity.
            if (startContext == null) {
               Intrinsics.throwNpe();
               throw null;
            }

            startContext.startActivity(intent);
         }
      } else {
         // Each dialog step re-reads adapter.context and throws if it is null, so a null context
         // fails before the dialog is ever shown.
         Context dialogContext = this.adapter.context;
         if (dialogContext == null) {
            Intrinsics.throwNpe();
            throw null;
         }

         AlertDialog.Builder dialog = new AlertDialog.Builder(dialogContext);
         Context titleContext = this.adapter.context;
         if (titleContext == null) {
            Intrinsics.throwNpe();
            throw null;
         }

         String title = titleContext.getString(R.string.delete_this);
         dialog.setTitle(title);
         Context messageContext = this.adapter.context;
         if (messageContext == null) {
            Intrinsics.throwNpe();
            throw null;
         }

         String message = messageContext.getString(R.string.delete_community_qsn);
         dialog.setMessage(message);
         Context yesContext = this.adapter.context;
         if (yesContext == null) {
            Intrinsics.throwNpe();
            throw null;
         }

         dialog.setPositiveButton(yesContext.getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface di, int which) {
               // Runs only when Yes is pressed; the community captured at construction is the one
               // deleted.
               CommunityMenuListener menuListener = CommunityMenuListener.this;
               CommunityAdapter adapter = menuListener.adapter;
               Community community = menuListener.community;
               // The URL is the base URL plus deleteCommunity.py, with communityId and token added
               // as query parameters.
               ANRequest.GetRequestBuilder getBuilder = new ANRequest.GetRequestBuilder<>(Intrinsics.stringPlus(adapter.pref.getBaseUrl(), "deleteCommunity.py"));
               getBuilder.addQueryParameter("communityId", community.id);
               getBuilder.addQueryParameter("token", adapter.pref.getToken());
               ANRequest request = new ANRequest<>(getBuilder);
               DeleteCommunityListener listener = new DeleteCommunityListener(adapter, community);
               // The reply is parsed as a JSON object and delivered to DeleteCommunityListener,
               // which is given the same adapter and community.
               request.mResponseType = ResponseType.JSON_OBJECT;
               request.mJSONObjectRequestListener = listener;
               ANRequestQueue.getInstance().addRequest(request);
            }
         });
         Context cancelContext = this.adapter.context;
         if (cancelContext == null) {
            Intrinsics.throwNpe();
            throw null;
         }

         dialog.setNegativeButton(cancelContext.getString(R.string.cancel), CancelClickListener.INSTANCE);
         dialog.show();
      }

      return true;
   }

   public CommunityMenuListener(CommunityAdapter adapter, Community community) {
      this.adapter = adapter;
      this.community = community;
   }
}
