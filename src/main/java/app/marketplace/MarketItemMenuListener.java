/*
 * Handles the popup menu of one marketplace item shown by FeedAdapter. Delete asks for
 * confirmation and, on yes, queues a GET to deleteContent.py whose OkHttp response goes to
 * DeleteResponseCallback. Edit opens CreateMarketItemActivity with the item as an extra. Promote
 * opens PromoteContentActivity with the item's url, type, title and first image. Other ids do
 * nothing, and every id is reported as handled.
 */
package app.marketplace;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import app.prefs.PrefsStore;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.internal.ANRequestQueue;
import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.ads_and_promotion.PromoteContentActivity;
import com.galmerix.vukasocial.ui.market.CreateMarketItemActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MarketItemMenuListener implements PopupMenu.OnMenuItemClickListener {
   /**
    * The adapter that owns the item; its context and PrefsStore supply the activity launches and
    * the request's base URL and token.
    */
   public final FeedAdapter fragment;
   public final MarketPlaceDataModel item;

   public MarketItemMenuListener(FeedAdapter fragment, MarketPlaceDataModel item) {
      this.fragment = fragment;
      this.item = item;
   }

   @Override
   public final boolean onMenuItemClick(MenuItem item) {
      Intrinsics.checkExpressionValueIsNotNull(item, "item");

      int itemId = item.getItemId();

      if (itemId != R.id.delete) {
         if (itemId != R.id.edit) {
            if (itemId == R.id.promote) {
               Context context = this.fragment.getContext();
               Intent intent = new Intent(context, PromoteContentActivity.class);
               Bundle bundle = new Bundle();
               bundle.putString("PAGE_URL", this.item.url);
               bundle.putString("PAGE_TYPE", this.item.type);
               bundle.putString("PAGE_TITLE", this.item.title);
               bundle.putString("COMMUNITY", "");
               // imagePath can hold several paths separated by ";", and only the first is sent as
               // the thumbnail. For example, "a.jpg;b.jpg" gives "a.jpg", and a path with no ";"
               // is sent whole.
               bundle.putString("THUMB", kotlin.text.StringsKt.substringBefore(this.item.imagePath, ";", this.item.imagePath));
               intent.putExtras(bundle);
               this.fragment.getContext().startActivity(intent);
            }
         } else {
            FeedAdapter fragment = this.fragment;
            MarketPlaceDataModel marketData = this.item;
            if (fragment == null) {
               throw null;
            }
            // Edit reads the adapter's context field directly, which throws if the field was never
            // set, whereas delete and promote go through getContext().
            Context context = fragment.context;
            if (context == null) {
               Intrinsics.throwUninitializedPropertyAccessException("context");
               throw null;
            }
            Intent intent = new Intent(context, CreateMarketItemActivity.class);
            // Passing the item as an extra works because MarketPlaceDataModel is Serializable.
            intent.putExtra("marketData", marketData);
            Context context1 = fragment.context;
            if (context1 == null) {
               Intrinsics.throwUninitializedPropertyAccessException("context");
               throw null;
            }
            context1.startActivity(intent);
         }
      } else {
         Context context = this.fragment.getContext();
         if (context == null) {
            Intrinsics.throwNpe();
            throw null;
         }
         AlertDialog.Builder builder = new AlertDialog.Builder(context);

         String title = this.fragment.getContext().getString(R.string.delete_this);

         builder.setTitle(title);
         String message = this.fragment.getContext().getString(R.string.delete_this_post);

         builder.setMessage(message);
         builder.setPositiveButton(this.fragment.getContext().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
               // Runs only on the positive button; cancelling sends no request.
               FeedAdapter fragment = MarketItemMenuListener.this.fragment;
               MarketPlaceDataModel marketData = MarketItemMenuListener.this.item;
               PrefsStore pref = fragment.pref;
               if (pref == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("pref");
                  throw null;
               }
               // stringPlus concatenates without adding a separator, so the stored base URL must
               // already end where "deleteContent.py" can follow.
               ANRequest.GetRequestBuilder getRequest = new ANRequest.GetRequestBuilder(Intrinsics.stringPlus(pref.getBaseUrl(), "deleteContent.py"));

               PrefsStore pref1 = fragment.pref;
               if (pref1 == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("pref");
                  throw null;
               }
               getRequest.addQueryParameter("token", pref1.getToken());
               String type = marketData.type;


               // The parameter name sent to the server depends on the item type; unknown types send none.
               int hashCode = type.hashCode();
               // Each branch checks the hash code first and then confirms with equals(), since two
               // different strings can share a code.
               if (hashCode != 96891546) {
                  if (hashCode == 704293075) {
                     if (type.equals("marketoffers")) {
                        getRequest.addQueryParameter("market", marketData.url);
                     }
                  } else if (hashCode == 1984153269) {
                     if (type.equals("service")) {
                        getRequest.addQueryParameter("service", marketData.url);
                     }
                  }
               } else if (type.equals("event")) {
                  getRequest.addQueryParameter("event", marketData.url);
               }

               ANRequest apiRequest = new ANRequest(getRequest);
               DeleteResponseCallback callback = new DeleteResponseCallback(fragment, marketData);
               // The response type and listener are set before the request is queued, so the raw
               // OkHttp Response reaches a DeleteResponseCallback bound to this adapter and item.
               apiRequest.mResponseType = ResponseType.OK_HTTP_RESPONSE;
               apiRequest.mOkHttpResponseListener = callback;
               ANRequestQueue.getInstance().addRequest(apiRequest);
            }
         });
         // The shared CancelClickListener only cancels the dialog.
         builder.setNegativeButton(this.fragment.getContext().getString(R.string.cancel), CancelClickListener.INSTANCE);
         builder.show();
      }
      // True marks the click as consumed for every id, including ones not matched above.
      return true;
   }
}
