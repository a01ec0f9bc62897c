/*
 * Finishes the CreateWebAdActivity it holds whenever its dialog is dismissed, by any means.
 */
package app.ads.promotion;

import android.content.DialogInterface;

import com.galmerix.vukasocial.ui.ads_and_promotion.CreateWebAdActivity;

public final class FinishOnDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.finish();
    }

    public FinishOnDismissListener(CreateWebAdActivity activity) {
        this.activity = activity;
    }

    public final CreateWebAdActivity activity;
}
