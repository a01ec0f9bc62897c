/*
 * Opens the payment page for an order and starts checking its status. On success, the reply's
 * "PAYMENT_URL" becomes the data of an intent for PaymentActivity, and refreshPayment then begins
 * checking the order. On a network error the next button is shown again so the user can retry.
 */
package app.ads.promotion;

import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import app.ids.ResourceIds;

import com.galmerix.vukasocial.ui.PaymentActivity;
import com.galmerix.vukasocial.ui.ads_and_promotion.CreateWebAdActivity;

import org.json.JSONObject;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.error.ANError;
import util.view.ViewUtils;

public final class PaymentUrlCallback implements JSONObjectRequestListener {
  public final CreateWebAdActivity activity;
  public final String orderId;

  public PaymentUrlCallback(CreateWebAdActivity activity, String orderId) {
    this.activity = activity;
    this.orderId = orderId;
  }

  @Override public void onError(ANError error) {
    Button nextBtn = (Button) activity.findCachedView(ResourceIds.nextBtn);
    ViewUtils.show(nextBtn);
  }

  @Override public void onResponse(JSONObject response) {
    try {
      Intent intent = new Intent(activity, PaymentActivity.class);
      intent.setData(Uri.parse(response.getString("PAYMENT_URL")));
      activity.startActivity(intent);

      // The check starts right after the payment screen is launched, so status replies can arrive
      // while the user is still paying.
      CreateWebAdActivity.refreshPayment(activity, orderId);

    } catch (Throwable t) {
      // A missing "PAYMENT_URL" throws before the payment screen or the check starts.
      throw rethrow(t);
    }

  }

  // Rethrows checked exceptions unchanged.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked, so the original Throwable propagates as is.
    throw (T) thrown;
  }
}
