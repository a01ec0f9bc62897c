/*
 * Handles the server reply to posting a comment in VideoAudioOpenActivity. Every outcome swaps the
 * posting progress bar back for the post button. Any reply, whether success is true, false or
 * unreadable, also reloads the comments and post details for the activity's postUrl. Only success
 * true clears the comment box and resets commentMode to 0, and a network error restores the
 * controls without reloading.
 */
package app.social;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import app.ids.ResourceIds;
import com.androidnetworking.error.ANError;
import util.view.ViewUtils;

import com.galmerix.vukasocial.ui.VideoAudioOpenActivity;

import org.json.JSONException;
import org.json.JSONObject;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

public final class CommentPostListener implements JSONObjectRequestListener {
    public final VideoAudioOpenActivity activity;

    public CommentPostListener(VideoAudioOpenActivity videoAudioOpenActivity) {
        this.activity = videoAudioOpenActivity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // getBoolean throws JSONException when "success" is absent or not a boolean value; the
            // catch below then restores the controls and reloads.
            if (response.getBoolean("success")) {
                ProgressBar progressBar = (ProgressBar) this.activity.getCachedView(ResourceIds.commentingProgress);
                ViewUtils.hide(progressBar);
                Button button = (Button) this.activity.getCachedView(ResourceIds.commentsPostBtn);
                ViewUtils.show(button);
                this.activity.loadComments(this.activity.postUrl);
                this.activity.loadPostDetails(this.activity.postUrl);
                // Reset only after a successful post; the false and parse-error paths leave the
                // mode unchanged.
                this.activity.commentMode = 0;
                ((EditText) this.activity.getCachedView(ResourceIds.commentEditText)).setText("");
                return;
            }
            // A reply with success false keeps the typed text in the box, unlike the success path.
            ProgressBar progressBar = (ProgressBar) this.activity.getCachedView(ResourceIds.commentingProgress);
            ViewUtils.hide(progressBar);
            Button button = (Button) this.activity.getCachedView(ResourceIds.commentsPostBtn);
            ViewUtils.show(button);
            this.activity.loadComments(this.activity.postUrl);
            this.activity.loadPostDetails(this.activity.postUrl);
        } catch (JSONException e) {
            e.printStackTrace();
            ProgressBar progressBar = (ProgressBar) this.activity.getCachedView(ResourceIds.commentingProgress);
            ViewUtils.hide(progressBar);
            Button button = (Button) this.activity.getCachedView(ResourceIds.commentsPostBtn);
            ViewUtils.show(button);
            this.activity.loadComments(this.activity.postUrl);
            this.activity.loadPostDetails(this.activity.postUrl);
        }
    }

    @Override
    public void onError(ANError anError) {
        Button button = (Button) this.activity.getCachedView(ResourceIds.commentsPostBtn);
        ViewUtils.show(button);
        ProgressBar progressBar = (ProgressBar) this.activity.getCachedView(ResourceIds.commentingProgress);
        ViewUtils.hide(progressBar);
    }
}
