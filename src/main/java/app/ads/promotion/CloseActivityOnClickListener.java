/*
 * Dialog button handler that dismisses the dialog and then finishes the CreateWebAdActivity it
 * holds, whichever button was pressed.
 */
package app.ads.promotion;

import android.content.DialogInterface;

import com.galmerix.vukasocial.ui.ads_and_promotion.CreateWebAdActivity;

public final class CloseActivityOnClickListener implements DialogInterface.OnClickListener {

    public CloseActivityOnClickListener(CreateWebAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }

    public final CreateWebAdActivity activity;
}
