/*
 * Finishes a comment post sent from CommunityFragment2 for one CommunityPost, showing the button
 * and hiding the progress bar on every path. When success is true it adds one to the post's
 * commentCount with no mode check. It then refreshes the feed row at selectedPosition, reloads
 * comments from getPageUrl, empties the text box and sets replyMode to 0. A false flag or
 * unreadable body only reloads comments, and a network error only restores the two views. The
 * views and post are fixed at construction.
 */
package app.social;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.data.post.CommunityPost;
import com.androidnetworking.error.ANError;

import org.json.JSONException;
import org.json.JSONObject;

import util.view.ViewUtils;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

public final class NoteCommentFeedCallback implements JSONObjectRequestListener {
    private final CommunityFragment2 owner;
    private final ProgressBar progressBar;
    private final Button button;
    /**
     * Post model whose commentCount is raised in place before its feed row is redrawn.
     */
    private final CommunityPost adapter;
    private final EditText commentEditText;

    @Override
    public void onError(ANError anError) {
        if (anError == null) {
            throw null;
        }
        // Text and replyMode are left alone on failure, so the comment can be sent again.
        ViewUtils.show(this.button);
        ViewUtils.hide(this.progressBar);
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response == null) {
            throw null;
        }
        try {
            if (response.getBoolean("success")) {
                ViewUtils.hide(this.progressBar);
                ViewUtils.show(this.button);
                CommunityPost local = this.adapter;
                // Example: 7 becomes 8; unlike the CommunityFragment callback, every success
                // counts as a new comment.
                local.commentCount = local.commentCount + 1;
                RecyclerView.Adapter dataAdapter = this.owner.feedAdapter;
                // feedAdapter is read from the fragment at reply time; a null adapter throws after
                // the count has already changed.
                if (dataAdapter == null) {
                    throw null;
                }
                Integer pos = this.owner.selectedPosition;
                if (pos != null) {
                    // Rebinds only the selected row so it shows the new count.
                    dataAdapter.notifyItemChanged((int) pos);
                    this.owner.loadComments(this.owner.getPageUrl());
                    this.commentEditText.setText("");
                    // The reply state is cleared last, after the row, the comment list and the
                    // text box have been updated.
                    this.owner.replyMode = 0;
                } else {
                    throw null;
                }
            } else {
                // Rejected post: the UI is restored and comments are reloaded, with count, text
                // and mode unchanged.
                ViewUtils.hide(this.progressBar);
                ViewUtils.show(this.button);
                CommunityFragment2 fragment = this.owner;
                fragment.loadComments(fragment.getPageUrl());
            }
        } catch (JSONException e) {
            // An unreadable reply is handled like a rejected post after its stack trace is
            // printed.
            e.printStackTrace();
            ViewUtils.hide(this.progressBar);
            ViewUtils.show(this.button);
            CommunityFragment2 fragment = this.owner;
            fragment.loadComments(fragment.getPageUrl());
        }
    }

    public NoteCommentFeedCallback(CommunityFragment2 owner, ProgressBar progressBar, Button button, CommunityPost adapter, EditText commentEditText) {
        this.owner = owner;
        this.progressBar = progressBar;
        this.button = button;
        this.adapter = adapter;
        this.commentEditText = commentEditText;
    }
}
