package app.community.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;
import app.comments.model.MemberListAdapter;
import app.community.CommunityEntry;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Replaces the fragment's friend list with the search results and gives the list view a new
 * adapter. Errors are only printed.
 */
public final class FriendSearchCallback implements b.d.e.j {


    @Override
    public void a(b.d.c.a apiError) {
    }

    @Override
    public void b(String str) {
      try {
        // The new list is assigned before parsing. A reply that fails midway leaves a partial
        // friendList, while the view keeps its old adapter.
        this.fragment.friendList = new ArrayList<>();
        JSONArray jSONArray = new JSONArray(str);
        int length = jSONArray.length();
        for (int i = 0; i < length; i++) {
          JSONObject jSONObject = jSONArray.getJSONObject(i);
          String string = jSONObject.getString("name");
          z.o.c.h.b(string, "friend.getString(\"name\")");
          String string2 = jSONObject.getString("avatar");
          z.o.c.h.b(string2, "friend.getString(\"avatar\")");
          String string3 = jSONObject.getString("userID");
          z.o.c.h.b(string3, "friend.getString(\"userID\")");
          // Search results get the same fixed values as entries from the full list ("000", 100,
          // true), so both sources behave alike.
          CommunityEntry communityEntry = new CommunityEntry(0, string, "000", string2, string3, 100, true, "");
          ArrayList<CommunityEntry> selected = this.fragment.friendListSelected;
          if (selected == null) {
            z.o.c.h.i("friendListSelected");
            throw null;
          }
          Iterator<CommunityEntry> it = selected.iterator();
          while (it.hasNext()) {
            // Matched by userId against friends already picked. A match clears isSubscribed, so an
            // earlier pick keeps that state across new searches.
            if (z.o.c.h.a(it.next().userId, communityEntry.userId)) {
              communityEntry.isSubscribed = false;
            }
          }
          this.fragment.getFriendList().add(communityEntry);
        }
        RecyclerView recyclerView = (RecyclerView) this.fragment.findCachedView(ResourceIds.friendlist);
        z.o.c.h.b(recyclerView, "friendlist");
        recyclerView.setAdapter(new MemberListAdapter(this.fragment.getFriendList(), this.fragment));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    public FriendSearchCallback(SelectFriendsFragment selectFriendsFragment) {
      this.fragment = selectFriendsFragment;
    }

    public final SelectFriendsFragment fragment;
  }
