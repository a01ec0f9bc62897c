/*
 * Click listener that cancels the given dialog, so any cancel listener on that dialog also runs.
 */
package app.ads.promotion;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
  public final Dialog dialog;

  public DismissClickListener(Dialog dialog) {
    this.dialog = dialog;
  }

  @Override public final void onClick(View v) {
    dialog.cancel();
  }
}
