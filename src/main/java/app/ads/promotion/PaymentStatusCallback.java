package app.ads.promotion;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;

import androidx.appcompat.app.AlertController;

import app.ids.ResourceIds;

import com.galmerix.vukasocial.ui.ads_and_promotion.CreateWebAdActivity;

import org.json.JSONObject;

public final class PaymentStatusCallback implements b.d.e.f {
  public final CreateWebAdActivity activity;
  public final String orderId;

  public PaymentStatusCallback(CreateWebAdActivity activity, String orderId) {
    this.activity = activity;
    this.orderId = orderId;
  }

  @Override public void a(b.d.c.a error) {
  }

  /**
   * Status 1 sends the stop broadcast and submits the ad details. Status 2 shows the failure
   * dialog. Any other value calls refreshPayment again with the same orderId.
   */
  @Override public void b(JSONObject response) {
    try {
      if (response.getInt("Status") == 1) {
        Intent stopPaymentCheck = new Intent("com.galmerix.broadcast.stop");
        // The stop broadcast goes out before the request is built, so it is sent even if building
        // the request throws.
        activity.sendBroadcast(stopPaymentCheck);
        String url = activity.session.getBaseUrl() + "getAdBannerDetails.py";
        b.d.a.b_2.i builder = new b.d.a.b_2.i<>(url);
        builder.i.put("token", activity.session.getToken());
        builder.i.put("req", "new");
        builder.i.put("orderID", orderId);
        builder.i.put("contentType", "AD");
        builder.i.put("contentLocation", "AD");
        builder.i.put("timeDuration", String.valueOf(activity.promotionType));
        // orderId is sent both as orderID and as contentURL.
        builder.i.put("contentURL", orderId);
        b.d.a.b_2 request = new b.d.a.b_2(builder);
        PromotionSuccessCallback listener = new PromotionSuccessCallback(activity);
        request.g_3 = b.d.h.JSON_OBJECT;
        request.A = listener;
        b.d.f.a.b().a(request);
      } else if (response.getInt("Status") == 2) {
        t.b.k.k.a dialogBuilder = new t.b.k.k.a(activity);
        AlertController.AlertParams params = dialogBuilder.a;
        params.mTitle = "Payment failed";
        params.mMessage = "Content promotion failed!!\nTry again ";
        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
          @Override public final void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // After dismissing, nextBtn goes through Y0, the same as after the amount loads.
            Button nextBtn = (Button) activity.findCachedView(ResourceIds.nextBtn);
            t.w.u_2.Y0(nextBtn);
          }
        };
        params.mPositiveButtonText = "Ok";
        params.mPositiveButtonListener = okListener;
        dialogBuilder.f();
      } else {
        CreateWebAdActivity.refreshPayment(activity, orderId);
      }
    } catch (Throwable t) {
      // Any Throwable, including a JSONException from a missing Status, is rethrown unchecked
      // rather than swallowed.
      throw rethrow(t);
    }
  }

  // Rethrows checked exceptions unchanged.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast lets the original throwable pass unchanged without a throws clause.
    throw (T) thrown;
  }
}
