/*
 * Declares what listeners in this package need from a community feed fragment without knowing its
 * class: the post list and its adapter, the page's url, the reply mode, and calls that load
 * comments or the next page. The subclass supplies all of them.
 */
package app.social;

import androidx.recyclerview.widget.RecyclerView;

import app.data.post.CommunityPost;
import app.feed.CommunityFeedFragment;

import java.util.ArrayList;

/**
 * The feed as the listeners of this package see it (NewsFeedResponseHandler appends the next page,
 * NoteCommentFeedCallback answers a comment): app.social.CommunityFragment is it.
 */
public abstract class CommunityFragment2 extends CommunityFeedFragment {
    /** The adapter showing getContentList(). */
    public RecyclerView.Adapter feedAdapter;
    /** 0 writes a new comment; the feed's own mode is CommunityFragment.commentMode. */
    public Integer replyMode = 0;

    public abstract ArrayList<CommunityPost> getContentList();

    public abstract void loadComments(String url);

    public abstract String getPageUrl();

    /** Fetches the page after the last post shown, unless one is on its way. */
    public abstract void loadMore();
}
