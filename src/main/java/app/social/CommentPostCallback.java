/*
 * Finishes a comment post from CommunityFragment for one CommunityPost, showing the post button
 * and hiding the progress bar on every path. When success is true it raises the post's
 * commentCount unless commentMode is 2. It then refreshes that post's feed row at
 * selectedPosition, reloads comments from getPageUrl, empties the text box and sets commentMode
 * back to 0. A false flag or unreadable body only reloads comments, and a network error only
 * restores the two views. The views and post come from the constructor, so they are those in use
 * when the request was sent.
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

public final class CommentPostCallback implements JSONObjectRequestListener {
    private final CommunityFragment owner;
    private final ProgressBar progressBar;
    private final Button postButton;
    /**
     * Post model whose commentCount is changed in place before its row is redrawn.
     */
    private final CommunityPost adapter;
    private final EditText commentEditText;

    @Override
    public void onError(ANError anError) {
        if (anError == null) {
            throw null;
        }
        // Failure leaves the text and commentMode as they were, so the same comment can be sent
        // again.
        ViewUtils.show(this.postButton);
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
                ViewUtils.show(this.postButton);
                CommunityPost local = this.adapter;
                // The count goes up before selectedPosition is checked, so a null position throws
                // after the increment has already happened.
                // An edit (commentMode 2) changes a comment that is already counted.
                if (!Integer.valueOf(2).equals(this.owner.commentMode)) {
                    // Example: a count of 4 becomes 5 for a new comment; with commentMode 2 it
                    // stays 4.
                    local.commentCount = local.commentCount + 1;
                }
                RecyclerView.Adapter dataAdapter = this.owner.getDataAdapter();
                Integer pos = this.owner.selectedPosition;
                if (pos != null) {
                    // notifyItemChanged rebinds only that row, which is how the new count becomes
                    // visible.
                    dataAdapter.notifyItemChanged((int) pos);
                    // The text box is emptied and the mode reset only after the row and comment
                    // list have been refreshed.
                    this.owner.loadComments(this.owner.getPageUrl());
                    this.commentEditText.setText("");
                    this.owner.commentMode = 0;
                } else {
                    throw null;
                }
            } else {
                // Rejected post: the UI is restored and comments are reloaded, but the count, text
                // and mode are untouched.
                ViewUtils.hide(this.progressBar);
                ViewUtils.show(this.postButton);
                CommunityFragment fragment = this.owner;
                fragment.loadComments(fragment.getPageUrl());
            }
        } catch (JSONException e) {
            // An unreadable reply is handled like a rejected post after its stack trace is
            // printed.
            e.printStackTrace();
            ViewUtils.hide(this.progressBar);
            ViewUtils.show(this.postButton);
            CommunityFragment fragment = this.owner;
            fragment.loadComments(fragment.getPageUrl());
        }
    }

    public CommentPostCallback(CommunityFragment owner, ProgressBar progressBar, Button postButton, CommunityPost adapter, EditText commentEditText) {
        this.owner = owner;
        this.progressBar = progressBar;
        this.postButton = postButton;
        this.adapter = adapter;
        this.commentEditText = commentEditText;
    }
}
