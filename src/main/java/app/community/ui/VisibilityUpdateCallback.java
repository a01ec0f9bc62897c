/*
 * Reports the result of a visibility update through the owning ContentAdapter's context, closing
 * the progress dialog first on every path. The reply body is not inspected: any response counts as
 * success and shows "Visibility Updated", while a request error shows a retry message. If showing
 * the success message throws, the catch dismisses the dialog again and shows the retry message
 * instead.
 */
package app.community.ui;

import android.app.ProgressDialog;
import android.content.Context;

import util.view.ViewUtils;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import kotlin.jvm.internal.Intrinsics;

public final class VisibilityUpdateCallback implements StringRequestListener {
    @Override
    public void onError(ANError apiError) {
      this.dialog.dismiss();
      // A null context throws a NullPointerException after the dialog is already closed.
      Context context = this.owner.context;
      if (context == null) {
        Intrinsics.throwNpe();
        throw null;
      }
      ViewUtils.showMessage(context, "Something went Wrong ,Try again");
    }

    @Override
    public void onResponse(String str) {
      try {
        this.dialog.dismiss();
        Context context = this.owner.context;
        if (context != null) {
          ViewUtils.showMessage(context, "Visibility Updated");
        } else {
          Intrinsics.throwNpe();
          throw null;
        }
      } catch (Exception e) {
        this.dialog.dismiss();
        Context context2 = this.owner.context;
        if (context2 == null) {
          Intrinsics.throwNpe();
          throw null;
        }
        ViewUtils.showMessage(context2, "Something went Wrong , Try again");
      }
    }

    public VisibilityUpdateCallback(ContentAdapter contentAdapter, ProgressDialog progressDialog) {
      this.owner = contentAdapter;
      this.dialog = progressDialog;
    }

    public final ProgressDialog dialog;
    public final ContentAdapter owner;
  }
