package app.community.ui;

import android.content.Intent;

import app.ids.ResourceIds;

import com.galmerix.vukasocial.ui.communities.CommunityOpenActivity;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import org.json.JSONArray;

import z.o.c.h;

/**
 * Reacts to any array reply, even an empty one, without reading its contents.
 */
public final class FollowStatusCallback implements b.d.e.e {

    public final CommunityOpenActivity activity;

    @Override
    public void a(b.d.c.a error) {
        if (error == null) {
            h.h("error");
            throw null;
        }
    }

    @Override
    public void b(JSONArray response) {
        if (response == null) {
            h.h("response");
            throw null;
        }

        // Sent on every reply, so other listeners hear about the change before this screen's
        // button updates.
        activity.sendBroadcast(
                new Intent("com.galmerix.broadcast.followunfollow")
        );

        ExtendedFloatingActionButton actionJoin =
                (ExtendedFloatingActionButton) activity.findCachedView(ResourceIds.actionJoin);

        h.b(actionJoin, "actionJoin");
        // Only a reply re-enables the join button; errors leave it as it is.
        actionJoin.setEnabled(true);

        ((ExtendedFloatingActionButton)
                activity.findCachedView(ResourceIds.actionJoin)
        ).j();
    }

    public FollowStatusCallback(CommunityOpenActivity activity) {
        this.activity = activity;
    }
}
