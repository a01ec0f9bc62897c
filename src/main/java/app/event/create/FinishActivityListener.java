/*
 * Dialog button listener that closes the dialog and then finishes the Android activity hosting the
 * given CreateEventFragment.
 */
package app.event.create;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishActivityListener implements DialogInterface.OnClickListener {
    public final CreateEventFragment activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Activity activity = this.activity.getActivity();
        // A fragment detached from its activity returns null here, which ends in a
        // NullPointerException instead of finishing anything.
        if (activity == null) {
            throw null;
        } else {
            activity.finish();
        }
    }

    public FinishActivityListener(CreateEventFragment activity) {

        this.activity = activity;
    }

}
