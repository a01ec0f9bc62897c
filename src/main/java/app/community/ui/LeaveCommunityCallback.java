/*
 * Handles the answer to a leave-community request. On success it calls
 * CommunityOpenActivity.updateMenuItem with -1, makes the share item visible, shows a left notice,
 * hides the upload button, brings back an enabled join button and lowers the shown members count
 * by one. A false success flag shows a short failure snackbar, and network errors or a missing
 * success key change nothing on screen.
 */
package app.community.ui;

import android.widget.TextView;

import app.ids.ResourceIds;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.communities.CommunityOpenActivity;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

public final class LeaveCommunityCallback implements JSONObjectRequestListener {

    public final CommunityOpenActivity activity;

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
                CommunityOpenActivity.updateMenuItem(activity, -1);
                activity.setMenuItemVisible(R.id.share);

                Snackbar.make(
                        activity.findCachedView(ResourceIds.collapsingToolbar),
                        activity.getString(R.string.left_community),
                        -1
                ).show();

                ((FloatingActionButton)
                        activity.findCachedView(ResourceIds.uploadContent)
                ).hide();

                // The join button is enabled before it is shown, so it can be tapped as soon as it
                // appears.
                ExtendedFloatingActionButton actionJoin =
                        (ExtendedFloatingActionButton) activity.findCachedView(ResourceIds.actionJoin);
                Intrinsics.checkExpressionValueIsNotNull(actionJoin, "actionJoin");
                actionJoin.setEnabled(true);

                ((ExtendedFloatingActionButton)
                        activity.findCachedView(ResourceIds.actionJoin)
                ).show();

                // Both references come from the same cached view id, so the count is read from and
                // written to one TextView.
                TextView membersCountView =
                        (TextView) activity.findCachedView(ResourceIds.communityActivityMembersCount);
                Intrinsics.checkExpressionValueIsNotNull(membersCountView, "communityActivityMembersCount");

                TextView membersCountModification =
                        (TextView) activity.findCachedView(ResourceIds.communityActivityMembersCount);
                Intrinsics.checkExpressionValueIsNotNull(membersCountModification, "communityActivityMembersCount");

                // The shown text has to be a plain integer for parseInt: "25" becomes "24".
                membersCountView.setText(
                        String.valueOf(
                                Integer.parseInt(membersCountModification.getText().toString()) - 1
                        )
                );
            } else {
                // The screen keeps its current state; only the snackbar, shown for the short
                // duration -1, reports the failure.
                Snackbar.make(
                        activity.findCachedView(ResourceIds.collapsingToolbar),
                        activity.getString(R.string.failed),
                        -1
                ).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public LeaveCommunityCallback(CommunityOpenActivity activity) {
        this.activity = activity;
    }
}
