/*
 * Fills the activity's time list from the reply's "time" array. Each entry becomes a CommonModel
 * of its "id" and "value", and errors are ignored.
 */
package app.ads.promotion;

import com.galmerix.vukasocial.ui.ads_and_promotion.CreateWebAdActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.error.ANError;

public final class TimeListCallback implements JSONObjectRequestListener {
  public final CreateWebAdActivity activity;

  public TimeListCallback(CreateWebAdActivity activity) {
    this.activity = activity;
  }

  @Override public void onError(ANError error) {
  }

  @Override public void onResponse(JSONObject response) {
    try {
      JSONArray responsee = response.getJSONArray("time");
      int length = responsee.length();
      // Entries are appended without clearing, so a repeated reply adds duplicates. A bad entry
      // stops the loop but keeps the entries before it.
      for (int i = 0; i < length; i++) {
        JSONObject data = responsee.getJSONObject(i);
        activity.getTimeArray().add(new CommonModel(data.getString("id"), data.getString("value")));
      }
    } catch (Exception e) {
      // Malformed responses are ignored
    }
  }
}
