/*
 * Finishes a note comment post when the server replies. On every outcome it shows the post button
 * and hides the commenting progress bar, looking both up through the activity's findViewCached. A
 * JSON body whose success field is true also reloads the note's comments and details from the
 * activity's url, sets commentMode to 0 and empties the comment box. A false flag or unreadable
 * body reloads both but keeps the text and mode. A network error only restores the two views.
 */
package app.social;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import app.ids.ResourceIds;
import com.androidnetworking.error.ANError;

import com.galmerix.vukasocial.ui.NotesOpenActivity;

import org.json.JSONException;
import org.json.JSONObject;

import util.view.ViewUtils;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

public final class NoteCommentCallback implements JSONObjectRequestListener {
    private final NotesOpenActivity activity;

    public NoteCommentCallback(NotesOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ANError anError) {
        if (anError == null) {
            throw null;
        }
        // Nothing is reloaded or cleared on a network failure, so the user can resend the same
        // comment.
        Button button = (Button) this.activity.findViewCached(ResourceIds.commentsPostBtn);
        ViewUtils.show(button);
        ProgressBar progressBar = (ProgressBar) this.activity.findViewCached(ResourceIds.commentingProgress);
        ViewUtils.hide(progressBar);
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response == null) {
            throw null;
        }
        try {
            // getBoolean throws JSONException when "success" is missing or not boolean-like,
            // sending control to the catch block.
            if (response.getBoolean("success")) {
                ProgressBar progressBar = (ProgressBar) this.activity.findViewCached(ResourceIds.commentingProgress);
                ViewUtils.hide(progressBar);
                Button button = (Button) this.activity.findViewCached(ResourceIds.commentsPostBtn);
                ViewUtils.show(button);
                // Comments reload before details; both read the activity's url at this moment, not
                // when the request was sent.
                this.activity.loadComments(this.activity.url);
                this.activity.loadDetails(this.activity.url);
                // Only a successful post leaves the current comment mode and clears the box.
                this.activity.commentMode = 0;
                ((EditText) this.activity.findViewCached(ResourceIds.commentEditText)).setText("");
            } else {
                // Rejected post: the UI is restored and both lists are refreshed to match the
                // server, keeping the typed text.
                ProgressBar progressBar = (ProgressBar) this.activity.findViewCached(ResourceIds.commentingProgress);
                ViewUtils.hide(progressBar);
                Button button = (Button) this.activity.findViewCached(ResourceIds.commentsPostBtn);
                ViewUtils.show(button);
                this.activity.loadComments(this.activity.url);
                this.activity.loadDetails(this.activity.url);
            }

        } catch (JSONException e) {
            // An unreadable reply is handled like a rejected post after its stack trace is
            // printed.
            e.printStackTrace();
            ProgressBar progressBar = (ProgressBar) this.activity.findViewCached(ResourceIds.commentingProgress);
            ViewUtils.hide(progressBar);
            Button button = (Button) this.activity.findViewCached(ResourceIds.commentsPostBtn);
            ViewUtils.show(button);
            this.activity.loadComments(this.activity.url);
            this.activity.loadDetails(this.activity.url);
        }

    }
}
