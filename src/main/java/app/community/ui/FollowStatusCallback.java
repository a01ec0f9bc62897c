/*
 * Runs when a follow or unfollow request returns a JSON array: it sends the followunfollow
 * broadcast, then re-enables and shows the join button. The array's contents are never read, and
 * an error leaves the button as it was.
 */
package app.community.ui;

import android.content.Intent;

import app.ids.ResourceIds;

import com.galmerix.vukasocial.ui.communities.CommunityOpenActivity;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import org.json.JSONArray;

import kotlin.jvm.internal.Intrinsics;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;

public final class FollowStatusCallback implements JSONArrayRequestListener {

    public final CommunityOpenActivity activity;

    @Override
    public void onError(ANError error) {
        if (error == null) {
            Intrinsics.checkNotNullParameter(error, "error");
            throw null;
        }
    }

    @Override
    public void onResponse(JSONArray response) {
        if (response == null) {
            Intrinsics.checkNotNullParameter(response, "response");
            throw null;
        }

        // Sent before the button is touched and carries no extras, so receivers get only the
        // action name.
        activity.sendBroadcast(
                new Intent("com.galmerix.broadcast.followunfollow")
        );

        ExtendedFloatingActionButton actionJoin =
                (ExtendedFloatingActionButton) activity.findCachedView(ResourceIds.actionJoin);

        Intrinsics.checkExpressionValueIsNotNull(actionJoin, "actionJoin");
        // Enabled before it is shown, so the button can be tapped as soon as it appears.
        actionJoin.setEnabled(true);

        ((ExtendedFloatingActionButton)
                activity.findCachedView(ResourceIds.actionJoin)
        ).show();
    }

    public FollowStatusCallback(CommunityOpenActivity activity) {
        this.activity = activity;
    }
}
