package app.ads.promotion;

import androidx.appcompat.app.AlertDialog;

import com.galmerix.vukasocial.ui.ads_and_promotion.CreateWebAdActivity;

import org.json.JSONObject;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.error.ANError;

/**
 * On a JSON response, shows a success dialog whose Ok button dismisses it and finishes the
 * activity. An error response shows a failure dialog.
 */
public final class PromotionSuccessCallback implements JSONObjectRequestListener {

    public final CreateWebAdActivity activity;

    @Override
    public void onResponse(JSONObject response) {
        CreateWebAdActivity.validateAndPrepare(activity);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("Payment successful");
        dialogBuilder.setMessage("Content promotion successful!!\nYour ad campaign started ");
        dialogBuilder.setPositiveButton("Ok", (dialog, which) -> {
            dialog.dismiss();
            // The ad screen closes only after the user acknowledges the dialog.
            activity.finish();
        });
        dialogBuilder.show();
    }

    @Override
    public void onError(ANError error) {
        PaymentSuccessCallback.showNotRegistered(activity);
    }

    public PromotionSuccessCallback(CreateWebAdActivity activity) {
        this.activity = activity;
    }
}
