/*
 * Handles the payment-status reply for one promotion order. Status 1 sends a stop broadcast and
 * posts the order's promotion details to promotedContent.py, handing that answer to
 * PaymentSuccessCallback. Status 2 shows a failure dialog whose Ok shows the next button again.
 * Any other status calls PromoteContentActivity.checkPaymentStatus for the same order, so checking
 * repeats until 1 or 2 arrives. Everything sent is read from the activity: its pref store (base
 * URL, token, env) and its chosen page type, place, time and page URL.
 */
package app.ads.promotion;

import android.content.Intent;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.galmerix.vukasocial.ui.ads_and_promotion.PromoteContentActivity;

import org.json.JSONObject;

import app.ids.ResourceIds;
import app.prefs.PrefsStore;
import kotlin.jvm.internal.Intrinsics;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.error.ANError;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.internal.ANRequestQueue;
import util.view.ViewUtils;

public final class PaymentStatusCallback2 implements JSONObjectRequestListener {

    @Override
    public void onResponse(JSONObject response) {
        try {
            // A null response throws NullPointerException, which the catch rethrows unchanged.
            if (response == null) {
                Intrinsics.throwNpe();
            }

            if (response.getInt("Status") == 1) {
                // The stop broadcast goes out as soon as status 1 is seen, before the promotion is
                // registered.
                Intent broadCastIntent = new Intent("com.galmerix.broadcast.stop");
                activity.sendBroadcast(broadCastIntent);
                PromoteContentActivity activity = this.activity;
                String orderId = this.orderId;
                PrefsStore pref = activity.pref;
                // pref is read and checked three times. If it was never set, the throw comes
                // before the request is queued, so nothing is sent.
                if (pref == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pref");
                }
                String baseUrl = pref.getBaseUrl();
                // The endpoint is joined to the base URL with no separator, e.g. base "api/" gives
                // "api/promotedContent.py", so the base must carry its own trailing slash.
                ANRequest.PostRequestBuilder request = new ANRequest.PostRequestBuilder<>(
                        Intrinsics.stringPlus(baseUrl, "promotedContent.py")
                );
                pref = activity.pref;
                if (pref == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pref");
                }

                String token = pref.getToken();
                request.addBodyParameter("token", token);
                request.addBodyParameter("req", "new");
                request.addBodyParameter("orderID", orderId);
                request.addBodyParameter("contentType", activity.pageType);
                // Place and time go out as their String.valueOf text, e.g. 3 becomes "3".
                request.addBodyParameter("contentLocation", String.valueOf(activity.placeValue));
                request.addBodyParameter("timeDuration", String.valueOf(activity.timeValue));
                request.addBodyParameter("contentURL", activity.pageUrl);
                pref = activity.pref;
                if (pref == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pref");
                }

                String ecosystem = pref.getEnv();
                request.addBodyParameter("ecosystem", ecosystem);
                // The request is built from the builder and given the JSON object response type
                // and listener by field before queuing. The reply is parsed as a JSONObject and
                // delivered to PaymentSuccessCallback.
                ANRequest apiRequest = new ANRequest(request);
                PaymentSuccessCallback listener = new PaymentSuccessCallback(activity);
                apiRequest.mResponseType = ResponseType.JSON_OBJECT;
                apiRequest.mJSONObjectRequestListener = listener;
                // The success dialog appears only when this request answers.
                // A failed registration shows PaymentSuccessCallback's failure dialog.
                ANRequestQueue.getInstance().addRequest(apiRequest);
            } else if (response.getInt("Status") == 2) {
                // Status 2 is a final failure: no request is sent and no further check is made.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.activity);
                dialogBuilder.setTitle("Payment failed");
                StringBuilder messageBuilder = new StringBuilder();
                String text = "Content promotion failed!!\nTry again ";
                messageBuilder.append(text);
                String message = messageBuilder.toString();
                dialogBuilder.setMessage(message);
                // Dismissing also brings back the next button, so the user can start the payment
                // again.
                dialogBuilder.setPositiveButton("Ok", (dialog, which) -> {
                    dialog.dismiss();
                    Button nextButton = (Button) this.activity.findCachedView(ResourceIds.nextBtn);
                    Intrinsics.checkExpressionValueIsNotNull(nextButton, "nextBtn");
                    ViewUtils.show(nextButton);
                });
                dialogBuilder.show();
            } else {
                // Any status other than 1 or 2 triggers another check for the same order id.
                // Nothing here limits how many times this repeats.
                PromoteContentActivity activity = this.activity;
                String orderId = this.orderId;
                PromoteContentActivity.checkPaymentStatus(activity, orderId);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }

    }

    @Override
    public void onError(ANError code) {

    }

    public PaymentStatusCallback2(PromoteContentActivity activity, String orderId) {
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
