/*
 * Handles the server's reply to a community-creation request started from SelectFriendsFragment
 * and turns it into user feedback. A reply containing "true" shows a confirmation through
 * ViewUtils.showMessage and finishes the host activity. Any other reply shows a retry snackbar
 * anchored to the create button, and a network error shows a snackbar carrying the error's
 * message. Every path reads views and strings from the fragment, so the fragment must still be
 * attached when the callback arrives.
 */
package app.community.ui;

import android.app.Activity;

import app.ids.ResourceIds;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import com.galmerix.vukasocial.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;

import util.view.ViewUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import androidx.fragment.app.FragmentActivity;

public final class CreateCommunityListener implements StringRequestListener {

    public final SelectFriendsFragment fragment;

    public CreateCommunityListener(SelectFriendsFragment createCommunityFragment) {
        this.fragment = createCommunityFragment;
    }

    @Override
    public void onError(ANError anError) {
        if (anError == null) {
            Intrinsics.checkNotNullParameter(anError, "anError");
            throw null;
        }
        // The snackbar text is the localized message with the error's own message appended
        // directly, with no separator; -1 is Snackbar.LENGTH_SHORT.
        Snackbar.make((MaterialButton) fragment.findCachedView(ResourceIds.createButton), fragment.getString(R.string.something_went_wrong) +
                anError.getMessage(), -1).show();
    }

    @Override
    public void onResponse(String response) {
        if (response == null) {
            Intrinsics.checkNotNullParameter(response, "response");
            throw null;
        }
        try {
            // This is a case-sensitive substring test on the raw body. For example,
            // {"success":true} counts as success, while TRUE or a body without that text takes the
            // retry branch.
            if (StringsKt.contains(response, "true", false)) {
                FragmentActivity fragmentActivity = fragment.getActivity();
                if (fragmentActivity == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.checkExpressionValueIsNotNull(fragmentActivity, "activity!!");
                Activity activity = fragment.getActivity();
                if (activity == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                String string = activity.getString(R.string.community_created);
                Intrinsics.checkExpressionValueIsNotNull(string, "activity!!.getString(R.string.community_created)");
                ViewUtils.showMessage(fragmentActivity, string);
                // Finishing the host activity closes the whole screen that holds the fragment, not
                // only the fragment.
                Activity hostActivity = fragment.getActivity();
                if (hostActivity != null) {
                    hostActivity.finish();
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                Snackbar.make((MaterialButton) fragment.findCachedView(ResourceIds.createButton), fragment.getString(R.string.try_again_msg), -1).show();
            }
        } catch (Exception ex) {}
    }
}
