/*
 * Turns a community search reply, a JSON array of objects, into CommunityEntry rows in the owning
 * SearchFragment's communities list. It then shows them by attaching a new FriendListAdapter to
 * the fragment's search RecyclerView. Each reply replaces the list rather than appending to it.
 * Any exception during parsing or binding is caught and printed, and the RecyclerView then keeps
 * its previous adapter.
 */
package app.community;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;

import com.androidnetworking.interfaces.StringRequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.image.ReactionTypes;

import kotlin.jvm.internal.Intrinsics;
import com.androidnetworking.error.ANError;

public final class SearchResultsListener implements StringRequestListener {
    public final SearchFragment owner;

    /**
     * A failed request touches neither the list nor the RecyclerView.
     */
    @Override
    public void onError(ANError anError) {
    }

    @Override
    public void onResponse(String response) {
        try {
            // The list is reset before parsing. If an element later throws, communities keeps the
            // rows parsed so far, but no adapter is attached.
            this.owner.communities = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(response);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject friend = jsonArray.getJSONObject(i);
                ArrayList<CommunityEntry> results = this.owner.communities;
                if (results != null) {
                    int id = friend.getInt("id");
                    String name = friend.getString("name");
                    Intrinsics.checkExpressionValueIsNotNull(name, "friend.getString(\"name\")");
                    String avatar = friend.getString("avatar");
                    Intrinsics.checkExpressionValueIsNotNull(avatar, "friend.getString(\"avatar\")");
                    String userId = friend.getString("userID");
                    Intrinsics.checkExpressionValueIsNotNull(userId, "friend.getString(\"userID\")");
                    ReactionTypes reactionTypes = ReactionTypes.INSTANCE;
                    // subscribers is optional and becomes an empty string when absent, since
                    // CommunityEntry rejects a null subscriber count. id, name, avatar and userID
                    // are required, and a missing one throws into the catch.
                    String subscribers = friend.has("subscribers") ? friend.getString("subscribers") : "";
                    Intrinsics.checkExpressionValueIsNotNull(subscribers, "if (friend.has(\"subscrib\u2026ng(\"subscribers\") else \"\"");
                    // Search results carry no status, count or subscription state, so fixed values
                    // are used: "current status", 0 and false.
                    results.add(new CommunityEntry(id, name, "current status", avatar, userId, Integer.valueOf(0), Boolean.valueOf(false), subscribers));
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
            // A fragment with no context yields null here. The thrown NullPointerException lands
            // in the catch, and the results are not shown.
            Context context = this.owner.getContext();
            if (context != null) {
                Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
                ArrayList<CommunityEntry> results = this.owner.communities;
                if (results != null) {
                    FriendListAdapter friendListAdapter = new FriendListAdapter(context, results);
                    RecyclerView recyclerView = (RecyclerView) this.owner.findCachedViewById(ResourceIds.recylcerView_search);
                    Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recylcerView_search");
                    recyclerView.setAdapter(friendListAdapter);
                    return;
                }
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.throwNpe();
            throw null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SearchResultsListener(SearchFragment searchFragment) {
        this.owner = searchFragment;
    }
}
