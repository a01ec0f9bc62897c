/*
 * Opens the community screen for the one list entry this listener is bound to when its view is
 * tapped. It passes the entry's userId, title and subscriber count as Intent extras and starts the
 * screen from the adapter's context.
 */
package app.community;

import android.content.Intent;
import android.view.View;

import com.galmerix.vukasocial.ui.communities.CommunityOpenActivity;

public final class CommunityClickListener implements View.OnClickListener {
    public final FriendListAdapter activity;
    public final CommunityEntry entry;

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity.context, CommunityOpenActivity.class);
        intent.putExtra("userID", this.entry.userId);
        intent.putExtra("title", this.entry.title);
        intent.putExtra("subcount", this.entry.subCount);
        this.activity.context.startActivity(intent);
    }

    public CommunityClickListener(FriendListAdapter fla, CommunityEntry entry) {
        this.activity = fla;
        this.entry = entry;
    }
}
