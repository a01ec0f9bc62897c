/*
 * Puts the promotion price into a PromoteContentActivity from a server reply. The reply's Amount
 * string goes into the amount text view, and the next button is then shown. On a network error,
 * the amount view shows "00" and the next button is left as it was.
 */
package app.ads.promotion;

import android.widget.Button;
import android.widget.TextView;

import com.galmerix.vukasocial.ui.ads_and_promotion.PromoteContentActivity;

import org.json.JSONObject;

import app.ids.ResourceIds;
import kotlin.jvm.internal.Intrinsics;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.error.ANError;
import util.view.ViewUtils;

public final class AmountResponseCallback implements JSONObjectRequestListener {
    @Override
    public void onResponse(JSONObject response) {
        try {
            TextView amountView = (TextView) this.activity.findCachedView(ResourceIds.txtAmont);
            Intrinsics.checkExpressionValueIsNotNull(amountView, "txtAmont");
            // A null response or a missing Amount key throws here or in getString before the
            // button is shown. The catch rethrows it unchecked, so the next button stays hidden.
            if (response == null) {
                Intrinsics.throwNpe();
            }
            amountView.setText((CharSequence) (response.getString("Amount")));
            Button nextButton = (Button) this.activity.findCachedView(ResourceIds.nextBtn);
            Intrinsics.checkExpressionValueIsNotNull(nextButton, "nextBtn");
            ViewUtils.show(nextButton);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void onError(ANError code) {
        TextView amountView = (TextView) this.activity.findCachedView(ResourceIds.txtAmont);
        Intrinsics.checkExpressionValueIsNotNull(amountView, "txtAmont");
        // "00" replaces whatever amount was shown before, so a failed lookup never leaves an older
        // price on screen.
        amountView.setText((CharSequence) "00");
    }

    public AmountResponseCallback(PromoteContentActivity activity) {
        super();
        this.activity = activity;
    }

    public final PromoteContentActivity activity;

    // Rethrows checked exceptions unchanged without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
