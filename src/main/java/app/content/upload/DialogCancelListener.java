/*
 * On any click of its view it calls cancel rather than dismiss, so cancel listeners run too.
 */
package app.content.upload;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener that cancels the given dialog, so its cancel listener also runs.
 */
public final class DialogCancelListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogCancelListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.cancel();
    }
}
