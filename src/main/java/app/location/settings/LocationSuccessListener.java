/*
 * Reports a successful location-settings check by calling the callback with true; it does nothing
 * when no callback was given.
 */
package app.location.settings;

import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnSuccessListener;

public final class LocationSuccessListener<TResult> implements OnSuccessListener {
  public final LocationSettings.ResultCallback callback;

  @Override
  public void onSuccess(Object result) {
    LocationSettingsResponse it = (LocationSettingsResponse)result;
    if (callback != null) {
        callback.onResult(true);
    }
  }

  public LocationSuccessListener(LocationSettings.ResultCallback callback) {
    this.callback = callback;
  }
}
