/*
 * Dialog button handler that first dismisses the dialog and then finishes the activity hosting the
 * offer fragment. A detached fragment has no activity, which throws after the dismiss.
 */
package app.market.detail;

import android.app.Activity;
import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class DismissAndFinishListener implements DialogInterface.OnClickListener {
    public final CreateOfferFragment fragment;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Activity activity = fragment.getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        activity.finish();
    }

    public DismissAndFinishListener(CreateOfferFragment fragment) {
        this.fragment = fragment;
    }
}
