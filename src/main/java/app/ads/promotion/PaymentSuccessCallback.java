package app.ads.promotion;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.galmerix.vukasocial.ui.ads_and_promotion.PromoteContentActivity;

import org.json.JSONObject;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.error.ANError;

/**
 * Created only for a status of 1. On the registration response, it shows a success dialog whose Ok
 * finishes the activity. Errors show a failure dialog.
 */
public final class PaymentSuccessCallback implements JSONObjectRequestListener {

    @Override
    public void onResponse(JSONObject response) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.activity);
        dialogBuilder.setTitle("Payment successful");
        dialogBuilder.setMessage("Content promotion successful!!\nYour ad campaign started ");
        dialogBuilder.setPositiveButton("Ok", (dialog, which) -> {
            dialog.dismiss();
            activity.finish();
        });
        dialogBuilder.show();
    }

    @Override
    public void onError(ANError code) {
        showNotRegistered(this.activity);
    }

    /** Tells the user that the payment went through but the promotion was not registered. */
    static void showNotRegistered(Context context) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle("Promotion not registered");
        dialogBuilder.setMessage("Your payment was received, but the promotion could not be registered. Please contact support.");
        dialogBuilder.setPositiveButton("Ok", (dialog, which) -> dialog.dismiss());
        dialogBuilder.show();
    }

    public PaymentSuccessCallback(PromoteContentActivity activity) {
        super();
        this.activity = activity;
    }

    public final PromoteContentActivity activity;
}
