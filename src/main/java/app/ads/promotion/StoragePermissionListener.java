/*
 * Handles the storage permission result for the web-ad screen. When granted, it opens the image
 * picker. When denied, it runs the handler's default denial handling and then shows a rejection
 * message.
 */
package app.ads.promotion;

import android.content.Context;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.ads_and_promotion.CreateWebAdActivity;

import java.util.ArrayList;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.theartofdev.edmodo.cropper.CropImage;
import util.view.ViewUtils;

public final class StoragePermissionListener extends PermissionHandler {
  public final CreateWebAdActivity activity;

  public StoragePermissionListener(CreateWebAdActivity activity) {
    this.activity = activity;
  }

  @Override public void onDenied(Context context, ArrayList<String> deniedPermissions) {
    super.onDenied(context, deniedPermissions);
    String message = activity.getString(R.string.error_permission_rejected);
    ViewUtils.showMessage(activity, message);
  }

  @Override public void onGranted() {
    // The picked image is delivered to the activity's result callback, not to this listener.
    CropImage.startPickImageActivity(activity);
  }
}
