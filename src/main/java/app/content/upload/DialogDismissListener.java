/*
 * Click listener that cancels the dialog it was built with; the tag dialog uses it for its Cancel
 * button.
 */
package app.content.upload;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        dialog.cancel();
    }
}
