package app.content.upload;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener that cancels the given dialog, so its cancel listener also runs.
 */
public final class DialogCancelListener2 implements View.OnClickListener {
    public final Dialog dialog;

    public DialogCancelListener2(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.cancel();
    }
}
