/*
 * Handles the server's reply to joining a community listed in CommunityAdapter. A true success
 * flag in the JSON reply shows a confirmation through the adapter's context, updates the
 * community's member count and removes the community from the adapter's list. A false flag shows a
 * plain "Failed" message instead. Network errors produce no feedback beyond the null check on the
 * error.
 */
package app.community.ui;

import android.content.Context;

import app.data.post.Community;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import com.galmerix.vukasocial.R;

import org.json.JSONException;
import org.json.JSONObject;

import util.view.ViewUtils;
import kotlin.jvm.internal.Intrinsics;

public final class JoinCommunityListener implements JSONObjectRequestListener {

    public final CommunityAdapter adapter;
    public final Community community;

    public JoinCommunityListener(CommunityAdapter communityListAdapter, Community community) {
        this.adapter = communityListAdapter;
        this.community = community;
    }

    @Override
    public void onError(ANError anError) {
        if (anError == null) {
            Intrinsics.checkNotNullParameter(anError, "anError");
            throw null;
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response == null) {
            Intrinsics.checkNotNullParameter(response, "response");
            throw null;
        }
        try {
            // A reply without a boolean success field throws JSONException, which is only printed,
            // so the user sees neither message.
            if (response.getBoolean("success")) {
                Context context = this.adapter.context;
                if (context == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                Context bcontext = this.adapter.context;
                if (bcontext != null) {
                    String string = bcontext.getString(R.string.succs_joined_community);
                    Intrinsics.checkExpressionValueIsNotNull(string, "mContext!!.getString(R.s…g.succs_joined_community)");
                    ViewUtils.showMessage(context, string);

                    Community community = this.community;
                    // string concatenation of the stored count and 1
                    community.memberCount = Intrinsics.stringPlus(community.memberCount, 1);
                    // The joined community leaves this adapter's list, and notifyDataSetChanged
                    // redraws every row rather than animating a single removal.
                    this.adapter.communityList.remove(this.community);
                    this.adapter.notifyDataSetChanged();
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                Context context = this.adapter.context;
                if (context != null) {
                    // The failure text is a fixed literal, not a string resource.
                    ViewUtils.showMessage(context, "Failed");
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
        } catch (JSONException err) {
            err.printStackTrace();
        }
    }
}
