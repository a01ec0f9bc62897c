package app.ads.promotion;

import android.widget.Button;
import android.widget.TextView;

import app.ids.ResourceIds;

import com.galmerix.vukasocial.ui.ads_and_promotion.CreateWebAdActivity;

import org.json.JSONObject;

public final class AmountCallback implements b.d.e.f {
  public final CreateWebAdActivity activity;

  public AmountCallback(CreateWebAdActivity activity) {
    this.activity = activity;
  }

  @Override public void a(b.d.c.a error) {
  }

  /**
   * If "Amount" is missing, getString throws before nextBtn is reached, so the button is left
   * untouched.
   */
  @Override public void b(JSONObject response) {
    try {
      TextView textView = (TextView) activity.findCachedView(ResourceIds.txtAmont);
      textView.setText(response.getString("Amount"));
      Button nextBtn = (Button) activity.findCachedView(ResourceIds.nextBtn);
      t.w.u_2.Y0(nextBtn);
    } catch (Exception e) {
      // Malformed responses are ignored
    }
  }
}
