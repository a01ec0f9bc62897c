/*
 * Handles the success alert's OK button. It sends the reload broadcast through the note fragment's
 * context, then closes the fragment and the alert. The context is read before dismiss, and a
 * missing context throws instead.
 */
package app.content.upload;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

public final class ReloadDialogListener implements DialogInterface.OnClickListener {
    public final CreateNoteDialog fragment;

    public ReloadDialogListener(CreateNoteDialog createNoteDialog) {
        this.fragment = createNoteDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent("com.galmerix.broadcast.reload");
        Context context = this.fragment.getContext();
        if (context != null) {
            context.sendBroadcast(intent);
            this.fragment.dismiss();
            dialogInterface.dismiss();
            return;
        }
        throw null;
    }
}
