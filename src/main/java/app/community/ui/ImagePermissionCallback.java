/*
 * Permission result handler for picking a community image. When the permission is granted, it
 * opens a system chooser for any image type through GET_CONTENT and starts it for a result with
 * request code 1000, so the detail activity receives the pick in its result callback under that
 * code. When it is denied, the base handler runs first and then the rejected-permission message is
 * shown.
 */
package app.community.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import util.view.ViewUtils;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.communities.CommunityDetailedOpen;

import java.util.ArrayList;
import com.nabinbhandari.android.permissions.PermissionHandler;
import kotlin.jvm.internal.Intrinsics;

public final class ImagePermissionCallback extends PermissionHandler {

    public final CommunityDetailedOpen community;

    @Override
    public void onDenied(Context context, ArrayList<String> arrayList) {
      // A null context or a null denied list throws through Kotlin's parameter check before
      // anything is shown.
      if (context == null) {
        Intrinsics.checkNotNullParameter(context, "context");
        throw null;
      }
      if (arrayList == null) {
        Intrinsics.checkNotNullParameter(arrayList, "deniedPermissions");
        throw null;
      }
      super.onDenied(context, arrayList);
      Activity activity = this.community;
      String string = activity.getString(R.string.error_permission_rejected);
      Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.error_permission_rejected)");
      ViewUtils.showMessage(activity, string);
    }

    public ImagePermissionCallback(CommunityDetailedOpen community) {
      super();
      this.community = community;
    }

    @Override
    public void onGranted() {
      Intent intent = new Intent("android.intent.action.GET_CONTENT");
      intent.setType("image/*");
      Activity activity = this.community;
      activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.select_picture)), 1000);
    }
  }
