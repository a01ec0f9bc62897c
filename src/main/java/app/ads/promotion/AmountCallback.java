/*
 * Handles the reply to an amount request for the web-ad screen. On success it writes the reply's
 * "Amount" string into the amount text view and reveals the next button. Network errors and
 * malformed replies leave the screen unchanged.
 */
package app.ads.promotion;

import android.widget.Button;
import android.widget.TextView;

import app.ids.ResourceIds;

import com.galmerix.vukasocial.ui.ads_and_promotion.CreateWebAdActivity;

import org.json.JSONObject;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.error.ANError;
import util.view.ViewUtils;

public final class AmountCallback implements JSONObjectRequestListener {
  public final CreateWebAdActivity activity;

  public AmountCallback(CreateWebAdActivity activity) {
    this.activity = activity;
  }

  @Override public void onError(ANError error) {
  }

  @Override public void onResponse(JSONObject response) {
    try {
      TextView textView = (TextView) activity.findCachedView(ResourceIds.txtAmont);
      // If "Amount" is missing, getString throws before the button is shown, so the next button
      // keeps its earlier state.
      textView.setText(response.getString("Amount"));
      Button nextBtn = (Button) activity.findCachedView(ResourceIds.nextBtn);
      ViewUtils.show(nextBtn);
    } catch (Exception e) {
      // Malformed responses are ignored
    }
  }
}
