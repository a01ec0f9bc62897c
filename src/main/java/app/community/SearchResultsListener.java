package app.community;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;

import b.d.e.j;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.image.ReactionTypes;

import z.o.c.h;

/**
 * Parses a JSON array of communities into a new list and shows it through a new adapter in the
 * search RecyclerView.
 */
public final class SearchResultsListener implements j {
    public final SearchFragment owner;

    @Override
    public void a(b.d.c.a anError) {
    }

    @Override
    public void b(String response) {
        try {
            // The list is replaced before parsing. A failure part way through leaves only the
            // entries added so far, and the old adapter stays on screen.
            this.owner.communities = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(response);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject friend = jsonArray.getJSONObject(i);
                ArrayList<CommunityEntry> results = this.owner.communities;
                if (results != null) {
                    int id = friend.getInt("id");
                    String name = friend.getString("name");
                    h.b(name, "friend.getString(\"name\")");
                    String avatar = friend.getString("avatar");
                    h.b(avatar, "friend.getString(\"avatar\")");
                    String userId = friend.getString("userID");
                    h.b(userId, "friend.getString(\"userID\")");
                    ReactionTypes reactionTypes = ReactionTypes.INSTANCE;
                    // A missing "subscribers" key becomes "". Status, count and subscription state
                    // are fixed placeholder values.
                    String subscribers = friend.has("subscribers") ? friend.getString("subscribers") : "";
                    h.b(subscribers, "if (friend.has(\"subscrib\u2026ng(\"subscribers\") else \"\"");
                    results.add(new CommunityEntry(id, name, "current status", avatar, userId, Integer.valueOf(0), Boolean.valueOf(false), subscribers));
                } else {
                    h.g();
                    throw null;
                }
            }
            // With no context this path ends in a throw that the catch below swallows, so the
            // results are never shown.
            Context context = this.owner.x();
            if (context != null) {
                h.b(context, "context!!");
                ArrayList<CommunityEntry> results = this.owner.communities;
                if (results != null) {
                    FriendListAdapter friendListAdapter = new FriendListAdapter(context, results);
                    RecyclerView recyclerView = (RecyclerView) this.owner.findCachedViewById(ResourceIds.recylcerView_search);
                    h.b(recyclerView, "recylcerView_search");
                    recyclerView.setAdapter(friendListAdapter);
                    return;
                }
                h.g();
                throw null;
            }
            h.g();
            throw null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SearchResultsListener(SearchFragment searchFragment) {
        this.owner = searchFragment;
    }
}
