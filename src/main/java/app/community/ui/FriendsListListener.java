/*
 * Builds the invite list for InviteFriendsFragment from a JSON array of friends returned by the
 * server. Each element becomes a CommunityEntry that starts as invitable, is compared by userId
 * against the static member list of CommunityDetailedOpen, and is appended to the fragment's
 * friend list. The finished list is then bound to the friendlist RecyclerView through a
 * MemberListAdapter that also receives the fragment. CommunityDetailedOpen.members must already be
 * loaded, or a reply holding any friend raises a null-pointer exception.
 */
package app.community.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.comments.model.MemberListAdapter;
import app.community.CommunityEntry;
import app.ids.ResourceIds;
import app.image.ReactionTypes;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import com.galmerix.vukasocial.ui.communities.CommunityDetailedOpen;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class FriendsListListener implements StringRequestListener {

    public final InviteFriendsFragment fragment;

    public FriendsListListener(InviteFriendsFragment friendsInviteFragment) {
        this.fragment = friendsInviteFragment;
    }

    @Override
    public void onResponse(String response) {
        try {
            // A fresh list for each response keeps a repeated reply from doubling the entries.
            fragment.friendList = new ArrayList<>();

            JSONArray jSONArray = new JSONArray(response);
            int length = jSONArray.length();
            for (int i = 0; i < length; i ++) {
                JSONObject friend = jSONArray.getJSONObject(i);
                // getString throws JSONException when a key is missing, which abandons the loop:
                // entries added so far stay in the list, but no adapter is set.
                String name = friend.getString("name");
                Intrinsics.checkExpressionValueIsNotNull(name, "friend.getString(\"name\")");
                String avatar = friend.getString("avatar");
                Intrinsics.checkExpressionValueIsNotNull(avatar, "friend.getString(\"avatar\")");
                String userId = friend.getString("userID");
                Intrinsics.checkExpressionValueIsNotNull(userId, "friend.getString(\"userID\")");
                ReactionTypes reactionTypes = ReactionTypes.INSTANCE;
                Integer postID = 2;
                CommunityEntry communityEntry = new CommunityEntry(0, name, "",
                        avatar,
                        userId, postID, java.lang.Boolean.TRUE,
                        "");
                Iterable iterable = CommunityDetailedOpen.members;
                if (iterable == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // friends who are already members cannot be invited again
                Iterator iterator = iterable.iterator();
                while (iterator.hasNext()) {
                    if (Intrinsics.areEqual(((CommunityEntry)iterator.next()).userId, communityEntry.userId)) {
                        communityEntry.isSubscribed = java.lang.Boolean.FALSE;
                    }
                }

                this.fragment.getFriendList().add(communityEntry);
            }

            RecyclerView recyclerView = (RecyclerView) this.fragment.findCachedView(ResourceIds.friendlist);
            // If the cached view lookup yields null, the filled list is kept but nothing is
            // displayed.
            if (recyclerView == null) {
                return;
            }
            Intrinsics.checkExpressionValueIsNotNull(recyclerView, "friendlist");
            recyclerView.setAdapter(new MemberListAdapter(this.fragment.getFriendList(), this.fragment));
        } catch (JSONException err) {
            err.printStackTrace();
        }
    }

    @Override
    public void onError(ANError anError) {
    }
}
