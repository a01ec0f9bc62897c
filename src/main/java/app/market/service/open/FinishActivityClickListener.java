/*
 * Dialog button handler that dismisses the dialog and then finishes the activity hosting the given
 * step-two fragment. UploadResponseListener attaches it to the success dialog.
 */
package app.market.service.open;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishActivityClickListener implements DialogInterface.OnClickListener {
    public final ServiceStep2Fragment fragment;

    public FinishActivityClickListener(ServiceStep2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Activity activity = this.fragment.getActivity();
        // A detached fragment has no activity, and this throws NullPointerException.
        if (activity == null) {
            throw null;
        } else {
            activity.finish();
        }
    }
}
