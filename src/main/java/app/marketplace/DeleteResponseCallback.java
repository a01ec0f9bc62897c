package app.marketplace;

import android.content.Intent;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Response;

/**
 * Removes the deleted item from the adapter's list once the delete request has responded.
 */
public final class DeleteResponseCallback implements OkHttpResponseListener {
   public final FeedAdapter fragment;
   public final MarketPlaceDataModel item;

   public DeleteResponseCallback(FeedAdapter fragment, MarketPlaceDataModel item) {
      this.fragment = fragment;
      this.item = item;
   }

   /**
    * An error leaves the list unchanged.
    */
   @Override
   public void onError(ANError anError) {
      if (anError != null) {

      } else {
         Intrinsics.checkNotNullParameter(anError, "anError");
         throw null;
      }
   }

   @Override
   public void onResponse(Response response) {
      // remove() matches by MarketPlaceDataModel.equals, so the first item equal in every field
      // goes. The whole adapter is then redrawn.
      // Only a 200 means the server deleted it; anything else leaves the list as it is.
      if (response != null && response.code() != 200) {
         return;
      }
      if (response != null) {
         fragment.dataList.remove(item);
         fragment.notifyDataSetChanged();
         // The market reloads too, so the post does not come back from its unfiltered list.
         fragment.getContext().sendBroadcast(new Intent("com.galmerix.broadcast.reload"));
      } else {
         Intrinsics.checkNotNullParameter(response, "response");
         throw null;
      }
   }
}
