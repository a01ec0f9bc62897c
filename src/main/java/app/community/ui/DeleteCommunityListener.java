/*
 * Handles the server's reply to deleting one community shown in CommunityAdapter. When the JSON
 * reply's success flag is true, it shows a confirmation using the adapter's context and drops the
 * community from the adapter's list. A false flag or a network error changes nothing. A reply
 * without a boolean success field throws JSONException, which is only printed.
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

public final class DeleteCommunityListener implements JSONObjectRequestListener {

    public final CommunityAdapter adapter;
    public final Community community;

    public DeleteCommunityListener(CommunityAdapter communityListAdapter, Community community) {
        this.adapter = communityListAdapter;
        this.community = community;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response == null) {
            Intrinsics.checkNotNullParameter(response, "response");
            throw null;
        }
        try {
            if (response.getBoolean("success")) {
                Context context = this.adapter.context;
                if (context == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                Context messageContext = this.adapter.context;
                if (messageContext != null) {
                    String string = messageContext.getString(R.string.community_deleted_string);
                    Intrinsics.checkExpressionValueIsNotNull(string, "mContext!!.getString(R.s…community_deleted_string)");
                    ViewUtils.showMessage(context, string);
                    CommunityAdapter communityListAdapter = this.adapter;
                    // The position must be looked up before the removal on the next line, because
                    // indexOf would no longer find the community afterwards. The adapter is told
                    // about that position, and then the backing list is shrunk.
                    communityListAdapter.notifyItemRemoved(communityListAdapter.communityList.indexOf(this.community));
                    this.adapter.communityList.remove(this.community);
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
        } catch (JSONException err) {
            err.printStackTrace();
        }
    }

    @Override
    public void onError(ANError anError) {}
}
