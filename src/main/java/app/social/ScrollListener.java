/*
 * Asks a feed for its next page when the user scrolls the list down to near its end.
 */
package app.social;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class ScrollListener extends RecyclerView.OnScrollListener {

    public final LinearLayoutManager layoutManager;

    public ScrollListener(LinearLayoutManager linearLayoutManager) {
        layoutManager = linearLayoutManager;
    }

    /** The feed that fetches its next page once its last rows come into sight. */
    public CommunityFragment2 feed;

    public ScrollListener(LinearLayoutManager linearLayoutManager, CommunityFragment2 feed) {
        this(linearLayoutManager);
        this.feed = feed;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        try {
            layoutManager.getChildCount();
            layoutManager.getItemCount();
            layoutManager.findFirstVisibleItemPosition();
            // i2 is the vertical scroll delta, so only downward scrolls count; with 20 items the
            // call fires once the last visible index reaches 18. Any exception here is dropped.
            if (feed != null && i2 > 0 && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 2) {
                feed.loadMore();
            }
        } catch (Exception ignored) {
        }
    }

}
