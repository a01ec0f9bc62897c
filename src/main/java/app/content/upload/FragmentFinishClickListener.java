/*
 * Dialog button handler that finishes the activity hosting the given upload fragment and then
 * dismisses the dialog.
 */
package app.content.upload;

import android.app.Activity;
import android.content.DialogInterface;

public final class FragmentFinishClickListener implements DialogInterface.OnClickListener {
    public final ContentUploadFragment fragment;

    public FragmentFinishClickListener(ContentUploadFragment contentUploadFragment) {
        this.fragment = contentUploadFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            activity.finish();
            dialogInterface.dismiss();
            return;
        }
        // Reached only when the fragment is no longer attached to an activity; nothing is finished
        // or dismissed and a NullPointerException is thrown.
        throw new NullPointerException();
    }
}
