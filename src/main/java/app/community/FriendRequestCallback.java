/*
 * Handles the server's reply to one friend action for one row. It works out the row's new state
 * from the action sent and the reply's status, stores that state in the entry's count, and redraws
 * the row's button through the adapter. On error the count stays as it was, and the button is
 * redrawn from it.
 */
package app.community;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;

import org.json.JSONArray;

/**
 * The reply to a friend action of a FriendListAdapter row (modifyFriend.py): the row takes its new
 * state, or, when the request failed, gets its button back as it was.
 */
public final class FriendRequestCallback implements JSONArrayRequestListener {
    public final FriendListAdapter adapter;
    /** The index into ReactionTypes.actionNames that was sent. */
    public final int action;
    public final CommunityEntry entry;
    public final FriendListAdapter.FriendViewHolder holder;

    public FriendRequestCallback(FriendListAdapter adapter, int action, CommunityEntry entry,
                                 FriendListAdapter.FriendViewHolder holder) {
        this.adapter = adapter;
        this.action = action;
        this.entry = entry;
        this.holder = holder;
    }

    /**
     * The row state after an action: a request sent waits ("withdraw") unless the other had asked
     * first; accepting makes a friend ("remove"); withdrawing, removing and rejecting leave "request".
     */
    public static int stateAfter(int action, String status) {
        switch (action) {
            case 0:
                return "friends".equals(status) ? 2 : 1;
            case 3:
                return 2;
            default:
                return 0;
        }
    }

    @Override
    public void onResponse(JSONArray response) {
        // An empty reply gives status "", so action 0 then yields 1. For example, action 0 with
        // status "friends" yields 2, and action 3 yields 2 whatever the status is.
        String status = response.length() > 0 ? response.optJSONObject(0).optString("status") : "";
        entry.count = stateAfter(action, status);
        adapter.updateActionButton(holder, entry.count);
    }

    @Override
    public void onError(ANError anError) {
        adapter.updateActionButton(holder, entry.count);
    }
}
