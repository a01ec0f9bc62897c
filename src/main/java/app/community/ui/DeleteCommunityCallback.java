/*
 * Reacts to a community delete request: a true success flag shows the deleted notice and closes
 * the screen, while a false one shows a short failure snackbar on the collapsing toolbar.
 */
package app.community.ui;

import app.ids.ResourceIds;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.communities.CommunityOpenActivity;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONException;
import org.json.JSONObject;

import util.view.ViewUtils;
import kotlin.jvm.internal.Intrinsics;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

public final class DeleteCommunityCallback implements JSONObjectRequestListener {

    public final CommunityOpenActivity activity;

    /**
     * Network errors are ignored, so the screen stays open with no message.
     */
    @Override
    public void onError(ANError anError) {
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response == null) {
            Intrinsics.checkNotNullParameter(response, "response");
            throw null;
        }

        try {
            if (response.getBoolean("success")) {
                ViewUtils.showMessage(activity, activity.getString(R.string.community_deleted));
                activity.finish();
            } else {
                // The duration -1 is Snackbar.LENGTH_SHORT; the collapsing toolbar view is what
                // the snackbar uses to find its parent.
                Snackbar.make(
                        activity.findCachedView(ResourceIds.collapsingToolbar),
                        activity.getString(R.string.failed),
                        -1
                ).show();
            }
        } catch (JSONException e) {
            // A response without a success key only logs the stack trace; the user sees nothing.
            e.printStackTrace();
        }
    }

    public DeleteCommunityCallback(CommunityOpenActivity activity) {
        this.activity = activity;
    }
}
