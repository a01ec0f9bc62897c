/*
 * An abstract base for post-list screens. Subclasses supply the post list, its adapter and the
 * open comment view, and close that view on request. The listeners of this package work on these
 * members and the shared fields.
 */
package app.feed;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.data.post.CommunityPost;

import java.util.ArrayList;

/**
 * A list of posts that pages on as it is scrolled and opens a post's comments: what the feed
 * listeners of this package (FeedResponseListener, CommentPostListener) work on. The home feed
 * (app.social.CommunityFragment) is one.
 */
public abstract class CommunityFeedFragment extends Fragment {
    /** True while a further page is being fetched. */
    public boolean isLoading;
    /** The row whose comments are open. */
    public Integer selectedPosition;
    /** 0 writes a new comment; the hosts keep their own reply and edit modes. */
    public Integer commentState = 0;

    /**
     * The posts backing getFeedAdapter's rows, in row order.
     */
    public abstract ArrayList<CommunityPost> getPosts();

    public abstract RecyclerView.Adapter getFeedAdapter();

    /** The view that shows the open post's comments, or null when none is open. */
    public abstract View getCommentView();

    public abstract void closeCommentView(View commentView);
}
