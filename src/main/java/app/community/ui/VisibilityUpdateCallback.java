package app.community.ui;

import android.app.ProgressDialog;
import android.content.Context;

import tools.widget.ViewUtils;

/**
 * The progress dialog is dismissed on every outcome before a message is shown, so it never stays
 * open after a reply.
 */
public final class VisibilityUpdateCallback implements b.d.e.j {
    @Override
    public void a(b.d.c.a apiError) {
      this.dialog.dismiss();
      Context context = this.owner.context;
      if (context == null) {
        z.o.c.h.g();
        throw null;
      }
      ViewUtils.showMessage(context, "Something went Wrong ,Try again");
    }

    @Override
    public void b(String str) {
      try {
        this.dialog.dismiss();
        Context context = this.owner.context;
        if (context != null) {
          ViewUtils.showMessage(context, "Visibility Updated");
        } else {
          z.o.c.h.g();
          throw null;
        }
      } catch (Exception e) {
        this.dialog.dismiss();
        Context context2 = this.owner.context;
        if (context2 == null) {
          z.o.c.h.g();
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
