package app.feed;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.data.post.CommunityPost;

import b.d.e.f;

import org.json.JSONException;
import org.json.JSONObject;

import t.w.u_2;

import z.o.c.h;

/**
 * Handles the server reply to posting a comment on one feed item, and holds the views and post it
 * updates.
 */
public final class CommentPostListener implements f {
    public final ProgressBar progressBar;
    public final Button button;
    public final CommunityPost item;
    public final CommunityFeedFragment owner;
    public final EditText searchInput;

    @Override
    public void b(JSONObject response) {
        if (response != null) {
            try {
                // On success the comment count goes up before the selected row is refreshed, so
                // the redrawn row shows the new count.
                if (response.getBoolean("success")) {
                    u_2.j0(this.progressBar);
                    u_2.Y0(this.button);
                    CommunityPost communityPost = this.item;
                    communityPost.commentCount++;
                    RecyclerView.g adapter = this.owner.getFeedAdapter();
                    Integer position = this.owner.selectedPosition;
                    // With no selected position the row is not refreshed, the comment view stays
                    // open and the input text is kept.
                    if (position != null) {
                        adapter.g(position.intValue());
                        CommunityFeedFragment fragment = this.owner;
                        fragment.closeCommentView(fragment.getCommentView());
                        this.searchInput.setText("");
                        // commentState is reset only on this success path. Failure and parse
                        // errors leave it as it was.
                        this.owner.commentState = 0;
                        return;
                    }
                    h.g();
                    throw null;
                }
                u_2.j0(this.progressBar);
                u_2.Y0(this.button);
                CommunityFeedFragment fragment = this.owner;
                fragment.closeCommentView(fragment.getCommentView());
            } catch (JSONException e) {
                e.printStackTrace();
                u_2.j0(this.progressBar);
                u_2.Y0(this.button);
                CommunityFeedFragment fragment = this.owner;
                fragment.closeCommentView(fragment.getCommentView());
            }
        } else {
            h.h("response");
            throw null;
        }
    }

    @Override
    public void a(b.d.c.a anError) {
        if (anError != null) {
            // Runs the same two calls as the other paths but leaves the comment view open.
            u_2.Y0(this.button);
            u_2.j0(this.progressBar);
            return;
        }
        h.h("anError");
        throw null;
    }

    public CommentPostListener(CommunityFeedFragment feedFragment, ProgressBar progressBar, Button button, CommunityPost item, EditText edt) {
        this.owner = feedFragment;
        this.progressBar = progressBar;
        this.button = button;
        this.item = item;
        this.searchInput = edt;
    }
}
