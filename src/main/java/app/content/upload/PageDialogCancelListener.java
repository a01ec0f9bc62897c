/*
 * Click listener that closes the dialog it was built with by cancelling it, which also fires any
 * cancel listener set on that dialog.
 */
package app.content.upload;

import android.app.Dialog;
import android.view.View;

public final class PageDialogCancelListener implements View.OnClickListener {
    public final Dialog dialog;

    public PageDialogCancelListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.cancel();
    }
}
