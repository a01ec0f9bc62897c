/*
 * Handles the server's reply to posting a comment. Every outcome hides the progress bar, shows the
 * send button again and reloads the fragment's comments from its page URL. Only a reply whose
 * "success" flag is true also clears the input. Unless the fragment's commentAction is 2, that
 * reply also raises the comment count of the post at selectedPosition and redraws an adapter item.
 */
package app.community.ui;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.ArrayList;

import app.data.post.CommunityPost;
import kotlin.jvm.internal.Intrinsics;
import org.json.JSONException;
import org.json.JSONObject;
import util.view.ViewUtils;

public final class CommentPostListener implements JSONObjectRequestListener {
    public final int position;
    public final Button button;
    public final ProgressBar progressBar;
    public final EditText editText;
    public final SubscribedCommunityFragment fragment;

    @Override
    public void onError(final ANError anError) {
        ViewUtils.show(button);
        ViewUtils.hide(progressBar);
        this.fragment.loadComments(fragment.getPageUrl());
    }

    @Override
    public void onResponse(final JSONObject response) {
        try {
            if (response.getBoolean("success")) {
                ViewUtils.hide(progressBar);
                ViewUtils.show(button);
                this.fragment.loadComments(fragment.getPageUrl());
                this.editText.setText("");
                Integer commentAction = this.fragment.commentAction;
                // A commentAction of 2 stops here, leaving the count unchanged; null or any other
                // value goes on to the increment.
                if (commentAction != null && commentAction == 2)
                    return;
                ArrayList<CommunityPost> posts = this.fragment.getCommunityDataList();
                // selectedPosition must already be set by the fragment. If it is null,
                // Intrinsics.throwNpe throws a NullPointerException before the list is read.
                if (this.fragment.selectedPosition == null)
                    Intrinsics.throwNpe();
                ((CommunityPost)posts.get(fragment.selectedPosition)).setCommentCount(((CommunityPost)this.fragment.getCommunityDataList().get(
                        this.fragment.selectedPosition)).getCommentCount() + 1);
                // The redraw uses the position given to the constructor, while the count above is
                // changed at selectedPosition.
                this.fragment.getDataAdapter().notifyItemChanged(position);
                return;
            }
            // A reply whose "success" is false still restores the button and reloads comments, but
            // leaves the input text in place.
            ViewUtils.hide(progressBar);
            ViewUtils.show(button);
            this.fragment.loadComments(fragment.getPageUrl());
        } catch (JSONException e) {
            e.printStackTrace();
            ViewUtils.hide(progressBar);
            ViewUtils.show(button);
            this.fragment.loadComments(fragment.getPageUrl());
        }

    }

    public CommentPostListener(SubscribedCommunityFragment fragment, ProgressBar progressBar, Button button, EditText editText, int position) {
        this.fragment = fragment;
        this.progressBar = progressBar;
        this.button = button;
        this.editText = editText;
        this.position = position;
    }
}
