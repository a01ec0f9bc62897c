package app.community.ui;

import android.content.Context;

import app.data.post.Community;

import b.d.c.a;
import b.d.e.f;

import com.galmerix.vukasocial.R;

import org.json.JSONException;
import org.json.JSONObject;

import t.w.u_2;
import z.o.c.h;

/**
 * On a successful delete, shows a message and removes the community from the adapter's list.
 * Errors are ignored.
 */
public final class DeleteCommunityListener implements f {

    public final CommunityListAdapter adapter;
    public final Community community;

    public DeleteCommunityListener(CommunityListAdapter communityListAdapter, Community community) {
        this.adapter = communityListAdapter;
        this.community = community;
    }

    @Override
    public void b(JSONObject response) {
        if (response == null) {
            h.h("response");
            throw null;
        }
        try {
            // A missing "success" key throws JSONException, which is only printed. A false value
            // shows nothing.
            if (response.getBoolean("success")) {
                Context context = this.adapter.context;
                if (context == null) {
                    h.g();
                    throw null;
                }
                Context messageContext = this.adapter.context;
                if (messageContext != null) {
                    String string = messageContext.getString(R.string.community_deleted_string);
                    h.b(string, "mContext!!.getString(R.s…community_deleted_string)");
                    u_2.c1(context, string);
                    CommunityListAdapter communityListAdapter = this.adapter;
                    // The index must be taken before remove(). Afterwards indexOf returns -1. It
                    // is also -1 if the community is no longer in the list.
                    communityListAdapter.notifyItemRemoved(communityListAdapter.communityList.indexOf(this.community));
                    this.adapter.communityList.remove(this.community);
                } else {
                    h.g();
                    throw null;
                }
            }
        } catch (JSONException err) {
            err.printStackTrace();
        }
    }

    @Override
    public void a(a anError) {}
}
