package app.community.ui;

import app.ids.ResourceIds;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.communities.CommunityOpenActivity;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONException;
import org.json.JSONObject;

import t.w.u_2;
import z.o.c.h;

/**
 * Handles the reply to deleting a community; the error callback does nothing.
 */
public final class DeleteCommunityCallback implements b.d.e.f {

    public final CommunityOpenActivity activity;

    @Override
    public void a(b.d.c.a anError) {
    }

    @Override
    public void b(JSONObject response) {
        if (response == null) {
            h.h("response");
            throw null;
        }

        try {
            if (response.getBoolean("success")) {
                // The message is built from the activity before finish() closes it.
                u_2.c1(activity, activity.getString(R.string.community_deleted));
                activity.finish();
            } else {
                Snackbar.make(
                        activity.findCachedView(ResourceIds.collapsingToolbar),
                        activity.getString(R.string.failed),
                        -1
                ).i();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public DeleteCommunityCallback(CommunityOpenActivity activity) {
        this.activity = activity;
    }
}
