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
 * Handles the join response. It updates the stored count and removes the joined community from the
 * adapter's list.
 */
public final class JoinCommunityListener implements f {

    public final CommunityListAdapter adapter;
    public final Community community;

    public JoinCommunityListener(CommunityListAdapter communityListAdapter, Community community) {
        this.adapter = communityListAdapter;
        this.community = community;
    }

    @Override
    public void a(a anError) {
        if (anError == null) {
            h.h("anError");
            throw null;
        }
    }

    @Override
    public void b(JSONObject response) {
        if (response == null) {
            h.h("response");
            throw null;
        }
        try {
            // A missing "success" key throws JSONException, which is printed and otherwise
            // ignored.
            if (response.getBoolean("success")) {
                Context context = this.adapter.context;
                if (context == null) {
                    h.g();
                    throw null;
                }
                Context bcontext = this.adapter.context;
                if (bcontext != null) {
                    String string = bcontext.getString(R.string.succs_joined_community);
                    h.b(string, "mContext!!.getString(R.s…g.succs_joined_community)");
                    u_2.c1(context, string);

                    Community community = this.community;
                    // string concatenation of the stored count and 1
                    community.memberCount = h.f(community.memberCount, 1);
                    // Removed by object, not index. notifyDataSetChanged redraws every row because
                    // no position is computed.
                    this.adapter.communityList.remove(this.community);
                    this.adapter.notifyDataSetChanged();
                } else {
                    h.g();
                    throw null;
                }
            } else {
                Context context = this.adapter.context;
                if (context != null) {
                    // A fixed literal, not a string resource, so it is not translated.
                    u_2.c1(context, "Failed");
                } else {
                    h.g();
                    throw null;
                }
            }
        } catch (JSONException err) {
            err.printStackTrace();
        }
    }
}
