/*
 * Finishes an album comment post once the server replies. On every outcome it shows the post
 * button again and hides the commenting progress bar, looking both up through the activity's
 * findView when the reply arrives. A JSON body whose success field is true also reloads the
 * album's comments and details from albumPath, sets commentMode to 0 and empties the comment box.
 * A false flag or an unreadable body reloads both lists but keeps the typed text and the mode. A
 * network error only restores the two views.
 */
package app.social;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import app.ids.ResourceIds;
import com.androidnetworking.error.ANError;

import com.galmerix.vukasocial.ui.AlbumOpenActivity;

import org.json.JSONException;
import org.json.JSONObject;

import util.view.ViewUtils;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

public final class AlbumCommentCallback implements JSONObjectRequestListener {
    /**
     * Activity that supplies the views, albumPath and the reload methods; read fresh on each
     * callback rather than captured as separate views.
     */
    private final AlbumOpenActivity activity;

    public AlbumCommentCallback(AlbumOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ANError anError) {
        // throw null raises a NullPointerException, so a missing error object fails fast instead
        // of being ignored.
        if (anError == null) {
            throw null;
        }
        // Nothing is reloaded or cleared on a network failure, so the text and commentMode survive
        // for another try.
        Button button = (Button) this.activity.findView(ResourceIds.commentsPostBtn);
        ViewUtils.show(button);
        ProgressBar progressBar = (ProgressBar) this.activity.findView(ResourceIds.commentingProgress);
        ViewUtils.hide(progressBar);
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response == null) {
            throw null;
        }
        try {
            // org.json getBoolean throws JSONException when "success" is absent or not a boolean
            // or "true"/"false" string; for example {"success":1} lands in the catch block below.
            if (response.getBoolean("success")) {
                ProgressBar progressBar = (ProgressBar) this.activity.findView(ResourceIds.commentingProgress);
                ViewUtils.hide(progressBar);
                Button button = (Button) this.activity.findView(ResourceIds.commentsPostBtn);
                ViewUtils.show(button);
                AlbumOpenActivity album = this.activity;
                // Comments are reloaded first, then the album details, both from the same
                // albumPath.
                album.loadComments(album.albumPath);
                AlbumOpenActivity album2 = this.activity;
                album2.loadAlbumDetails(album2.albumPath);
                // Only this branch leaves the current comment mode and clears the box, so a
                // rejected post can be resent unchanged.
                this.activity.commentMode = 0;
                ((EditText) this.activity.findView(ResourceIds.commentEditText)).setText("");
            } else {
                // Rejected post: the UI is restored and both lists are refreshed so the screen
                // matches the server.
                ProgressBar progressBar = (ProgressBar) this.activity.findView(ResourceIds.commentingProgress);
                ViewUtils.hide(progressBar);
                Button button = (Button) this.activity.findView(ResourceIds.commentsPostBtn);
                ViewUtils.show(button);
                AlbumOpenActivity album3 = this.activity;
                album3.loadComments(album3.albumPath);
                AlbumOpenActivity album4 = this.activity;
                album4.loadAlbumDetails(album4.albumPath);
            }

        } catch (JSONException e) {
            // An unreadable reply is handled like a rejected post after its stack trace is
            // printed.
            e.printStackTrace();
            ProgressBar progressBar = (ProgressBar) this.activity.findView(ResourceIds.commentingProgress);
            ViewUtils.hide(progressBar);
            Button button = (Button) this.activity.findView(ResourceIds.commentsPostBtn);
            ViewUtils.show(button);
            AlbumOpenActivity album = this.activity;
            album.loadComments(album.albumPath);
            AlbumOpenActivity album2 = this.activity;
            album2.loadAlbumDetails(album2.albumPath);
        }

    }
}
