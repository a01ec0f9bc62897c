/*
 * Handles the server reply to posting a comment on one feed post. The spinner is hidden and the
 * post button shown again on success, on failure and on request error. A successful reply also
 * raises the post's comment count and refreshes that row of the owner's feed adapter at
 * selectedPosition. It then closes the comment view, clears the input and resets commentState to
 * 0.
 */
package app.feed;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.data.post.CommunityPost;

import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import util.view.ViewUtils;

import kotlin.jvm.internal.Intrinsics;
import com.androidnetworking.error.ANError;

public final class CommentPostListener implements JSONObjectRequestListener {
    public final ProgressBar progressBar;
    public final Button button;
    public final CommunityPost item;
    public final CommunityFeedFragment owner;
    public final EditText searchInput;

    @Override
    public void onResponse(JSONObject response) {
        if (response != null) {
            try {
                if (response.getBoolean("success")) {
                    ViewUtils.hide(this.progressBar);
                    ViewUtils.show(this.button);
                    CommunityPost communityPost = this.item;
                    // The count is raised before the position check. If selectedPosition is null,
                    // the count is already raised, and the NullPointerException below leaves this
                    // method, because the catch only handles JSONException.
                    communityPost.commentCount++;
                    RecyclerView.Adapter adapter = this.owner.getFeedAdapter();
                    Integer position = this.owner.selectedPosition;
                    if (position != null) {
                        adapter.notifyItemChanged(position.intValue());
                        CommunityFeedFragment fragment = this.owner;
                        fragment.closeCommentView(fragment.getCommentView());
                        this.searchInput.setText("");
                        this.owner.commentState = 0;
                        return;
                    }
                    Intrinsics.throwNpe();
                    throw null;
                }
                // A reply with success false only restores the button and closes the comment view;
                // the typed text and commentState are kept. A reply without the success key takes
                // the same path through the catch.
                ViewUtils.hide(this.progressBar);
                ViewUtils.show(this.button);
                CommunityFeedFragment fragment = this.owner;
                fragment.closeCommentView(fragment.getCommentView());
            } catch (JSONException e) {
                e.printStackTrace();
                ViewUtils.hide(this.progressBar);
                ViewUtils.show(this.button);
                CommunityFeedFragment fragment = this.owner;
                fragment.closeCommentView(fragment.getCommentView());
            }
        } else {
            Intrinsics.checkNotNullParameter(response, "response");
            throw null;
        }
    }

    @Override
    public void onError(ANError anError) {
        // A request error restores the button but leaves the comment view open and the typed text
        // in place.
        if (anError != null) {
            ViewUtils.show(this.button);
            ViewUtils.hide(this.progressBar);
            return;
        }
        Intrinsics.checkNotNullParameter(anError, "anError");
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
