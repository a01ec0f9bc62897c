package app.community.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import tools.widget.ViewUtils;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.communities.CommunityDetailedOpen;

import java.util.ArrayList;

/**
 * Permission callbacks for choosing a community image. a reports the denied permissions to the
 * user, and b opens the system chooser for any image type.
 */
public final class ImagePermissionCallback extends b.t.a.a.a {

    public final CommunityDetailedOpen community;

    @Override
    public void a(Context context, ArrayList<String> arrayList) {
      if (context == null) {
        z.o.c.h.h("context");
        throw null;
      }
      if (arrayList == null) {
        z.o.c.h.h("deniedPermissions");
        throw null;
      }
      super.a(context, arrayList);
      Activity activity = this.community;
      String string = activity.getString(R.string.error_permission_rejected);
      z.o.c.h.b(string, "getString(R.string.error_permission_rejected)");
      ViewUtils.showMessage(activity, string);
    }

    public ImagePermissionCallback(CommunityDetailedOpen community) {
      super();
      this.community = community;
    }

    @Override
    public void b() {
      Intent intent = new Intent("android.intent.action.GET_CONTENT");
      intent.setType("image/*");
      Activity activity = this.community;
      // The picked image returns to the activity under request code 1000. Whatever handles that
      // result has to use the same value.
      activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.select_picture)), 1000);
    }
  }
