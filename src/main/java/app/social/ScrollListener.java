package app.social;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the same layout manager the RecyclerView was given, so positions read in onScrolled match
 * the list on screen.
 */
public final class ScrollListener extends RecyclerView.OnScrollListener {

    public final LinearLayoutManager layoutManager;

    public ScrollListener(LinearLayoutManager linearLayoutManager) {
        layoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        try {
            layoutManager.getChildCount();
            layoutManager.getItemCount();
            layoutManager.findFirstVisibleItemPosition();
        } catch (Exception ignored) {
        }
    }

}
