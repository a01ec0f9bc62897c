/*
 * Turns the friend search reply, a JSON array string, into the friend list of a
 * SelectFriendsFragment and shows it through a new MemberListAdapter. The name, avatar and userID
 * of each object become a CommunityEntry. Entries whose userId is already in the fragment's
 * selected list get isSubscribed set to false, so earlier picks stay marked across searches.
 * Failed requests are ignored.
 */
package app.community.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;
import app.comments.model.MemberListAdapter;
import app.community.CommunityEntry;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import kotlin.jvm.internal.Intrinsics;

public final class FriendSearchCallback implements StringRequestListener {


    @Override
    public void onError(ANError apiError) {
    }

    @Override
    public void onResponse(String str) {
      try {
        // The old list is replaced before parsing. If parsing stops partway, the fragment keeps a
        // new, partial list while the RecyclerView still shows the previous adapter.
        this.fragment.friendList = new ArrayList<>();
        JSONArray jSONArray = new JSONArray(str);
        int length = jSONArray.length();
        for (int i = 0; i < length; i++) {
          JSONObject jSONObject = jSONArray.getJSONObject(i);
          String string = jSONObject.getString("name");
          Intrinsics.checkExpressionValueIsNotNull(string, "friend.getString(\"name\")");
          String string2 = jSONObject.getString("avatar");
          Intrinsics.checkExpressionValueIsNotNull(string2, "friend.getString(\"avatar\")");
          String string3 = jSONObject.getString("userID");
          Intrinsics.checkExpressionValueIsNotNull(string3, "friend.getString(\"userID\")");
          // Every entry gets the fixed values "000" and 100 and an empty last field; only name,
          // avatar and userID come from the reply.
          CommunityEntry communityEntry = new CommunityEntry(0, string, "000", string2, string3, 100, true, "");
          ArrayList<CommunityEntry> selected = this.fragment.friendListSelected;
          if (selected == null) {
            Intrinsics.throwUninitializedPropertyAccessException("friendListSelected");
            throw null;
          }
          // The scan does not stop at a match, so a repeated userId in the selected list just
          // clears the same flag again.
          Iterator<CommunityEntry> it = selected.iterator();
          while (it.hasNext()) {
            if (Intrinsics.areEqual(it.next().userId, communityEntry.userId)) {
              communityEntry.isSubscribed = false;
            }
          }
          this.fragment.getFriendList().add(communityEntry);
        }
        RecyclerView recyclerView = (RecyclerView) this.fragment.findCachedView(ResourceIds.friendlist);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "friendlist");
        recyclerView.setAdapter(new MemberListAdapter(this.fragment.getFriendList(), this.fragment));
      } catch (Exception e) {
        // Any exception is only printed. This includes a missing key, malformed JSON, and the
        // uninitialized-property error thrown when friendListSelected is null.
        e.printStackTrace();
      }
    }

    public FriendSearchCallback(SelectFriendsFragment selectFriendsFragment) {
      this.fragment = selectFriendsFragment;
    }

    public final SelectFriendsFragment fragment;
  }
