/*
 * Handles a failed location-settings check for a LocationSettings host. For status code 6 it
 * treats the exception as resolvable and, if the status holds a resolution, launches it from the
 * host's activity. Code 8502 only shows a long toast that points the user to Settings. Any other
 * code is ignored.
 */
package app.location.settings;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;
import android.widget.Toast;

import app.image.ReactionTypes;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnFailureListener;

public final class LocationFailureListener implements OnFailureListener {
  public final LocationSettings host;

  @Override
  public final void onFailure(Exception e) {
    // The cast runs before the switch, so every failure passed in must be an ApiException.
    switch (((ApiException)e).getStatusCode()) {
      case 6:
        try {
          ApiException resolvable = (ResolvableApiException)e;
          Activity currentActivity = (Activity)host.activity;
          ReactionTypes reactionTypes = ReactionTypes.INSTANCE;
          Status status = resolvable.getStatus();
          // Only start the resolution when the status carries a pending intent
          if (status.getResolution() != null) {
            // Request code 3 is the code the activity's onActivityResult receives once the user
            // leaves the resolution screen.
            currentActivity.startIntentSenderForResult(status.getResolution().getIntentSender(), 3, null, 0, 0, 0);
          }
        } catch (IntentSender.SendIntentException ex) {
          Log.i("thp", "PendingIntent unable to execute request.");
        }
        break;
      case 8502:
        Toast.makeText(
            host.activity, "Location settings are inadequate, and cannot be fixed here. Fix in Settings.", 1
        ).show();
    }
  }

  public LocationFailureListener(LocationSettings host) {
    this.host = host;
  }
}
