/*
 * Opens the payment page for an order and starts checking its status. On a reply, the PAYMENT_URL
 * string becomes the data of an intent for PaymentActivity, that screen is started, and
 * PromoteContentActivity.checkPaymentStatus is called with the order id. On a network error no
 * page opens and the next button is shown again so the user can retry.
 */
package app.ads.promotion;

import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import com.galmerix.vukasocial.ui.PaymentActivity;
import com.galmerix.vukasocial.ui.ads_and_promotion.PromoteContentActivity;

import org.json.JSONObject;

import app.ids.ResourceIds;
import kotlin.jvm.internal.Intrinsics;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.error.ANError;
import util.view.ViewUtils;

public final class PaymentUrlCallback2 implements JSONObjectRequestListener {

    @Override
    public void onResponse(JSONObject response) {
        try {
            Intent intent = new Intent(this.activity, PaymentActivity.class);
            // A null reply or a missing PAYMENT_URL throws before startActivity and is rethrown,
            // so neither the payment screen nor the status check starts.
            if (response == null) {
                Intrinsics.throwNpe();
            }

            intent.setData(Uri.parse(response.getString("PAYMENT_URL")));
            this.activity.startActivity(intent);
            // The status check starts right after the payment screen is launched, not when it
            // closes.
            PromoteContentActivity activity = this.activity;
            String orderId = this.orderId;
            PromoteContentActivity.checkPaymentStatus(activity, orderId);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void onError(ANError code) {
        Button nextButton = (Button) this.activity.findCachedView(ResourceIds.nextBtn);
        Intrinsics.checkExpressionValueIsNotNull(nextButton, "nextBtn");
        ViewUtils.show(nextButton);
    }

    public PaymentUrlCallback2(PromoteContentActivity activity, String orderId) {
        super();
        this.activity = activity;
        this.orderId = orderId;
    }

    public final PromoteContentActivity activity;
    public final String orderId;

    // Rethrows checked exceptions unchanged without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
