/*
 * Acts on a payment status poll for an ad order. Status 1 broadcasts a stop signal, posts the
 * order's ad details to getAdBannerDetails.py and hands that reply to PromotionSuccessCallback.
 * Status 2 shows a failure dialog whose Ok button shows the next button again. Any other status
 * calls refreshPayment for the same order. Network errors are ignored, and JSON failures are
 * rethrown unchecked.
 */
package app.ads.promotion;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;


import app.ids.ResourceIds;

import com.galmerix.vukasocial.ui.ads_and_promotion.CreateWebAdActivity;

import org.json.JSONObject;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.error.ANError;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.internal.ANRequestQueue;
import util.view.ViewUtils;
import androidx.appcompat.app.AlertDialog;

public final class PaymentStatusCallback implements JSONObjectRequestListener {
  public final CreateWebAdActivity activity;
  public final String orderId;

  public PaymentStatusCallback(CreateWebAdActivity activity, String orderId) {
    this.activity = activity;
    this.orderId = orderId;
  }

  @Override public void onError(ANError error) {
  }

  @Override public void onResponse(JSONObject response) {
    try {
      if (response.getInt("Status") == 1) {
        Intent stopPaymentCheck = new Intent("com.galmerix.broadcast.stop");
        activity.sendBroadcast(stopPaymentCheck);
        String url = activity.session.getBaseUrl() + "getAdBannerDetails.py";
        ANRequest.PostRequestBuilder builder = new ANRequest.PostRequestBuilder<>(url);
        builder.addBodyParameter("token", activity.session.getToken());
        builder.addBodyParameter("req", "new");
        builder.addBodyParameter("orderID", orderId);
        builder.addBodyParameter("contentType", "AD");
        builder.addBodyParameter("contentLocation", "AD");
        // timeDuration sends promotionType as text, so 3 becomes "3". contentURL reuses the order
        // id.
        builder.addBodyParameter("timeDuration", String.valueOf(activity.promotionType));
        builder.addBodyParameter("contentURL", orderId);
        // The request is built by hand and queued directly. Its response type and listener must be
        // set before addRequest, or the reply would not reach PromotionSuccessCallback.
        ANRequest request = new ANRequest(builder);
        PromotionSuccessCallback listener = new PromotionSuccessCallback(activity);
        request.mResponseType = ResponseType.JSON_OBJECT;
        request.mJSONObjectRequestListener = listener;
        ANRequestQueue.getInstance().addRequest(request);
      } else if (response.getInt("Status") == 2) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("Payment failed");
        dialogBuilder.setMessage("Content promotion failed!!\nTry again ");
        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
          @Override public final void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            Button nextBtn = (Button) activity.findCachedView(ResourceIds.nextBtn);
            ViewUtils.show(nextBtn);
          }
        };
        dialogBuilder.setPositiveButton("Ok", okListener);
        dialogBuilder.show();
      } else {
        // Any status besides 1 and 2 leads to another check for the same order.
        CreateWebAdActivity.refreshPayment(activity, orderId);
      }
    } catch (Throwable t) {
      // A missing or non-integer "Status" throws JSONException, which leaves through rethrow
      // without being wrapped.
      throw rethrow(t);
    }
  }

  // Rethrows checked exceptions unchanged.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast to T lets a checked Throwable escape a method that declares none. The
    // RuntimeException return type only lets callers write throw rethrow(t).
    throw (T) thrown;
  }
}
