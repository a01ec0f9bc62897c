package app.ads.promotion;

import android.content.Context;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.ads_and_promotion.CreateWebAdActivity;

import java.util.ArrayList;

public final class StoragePermissionListener extends b.t.a.a.a {
  public final CreateWebAdActivity activity;

  public StoragePermissionListener(CreateWebAdActivity activity) {
    this.activity = activity;
  }

  /**
   * The rejection text uses the activity as context, not the context passed in.
   */
  @Override public void a(Context context, ArrayList<String> deniedPermissions) {
    super.a(context, deniedPermissions);
    String message = activity.getString(R.string.error_permission_rejected);
    t.w.u_2.c1(activity, message);
  }

  @Override public void b() {
    b.k.a.c.e.s.e.R0(activity);
  }
}
