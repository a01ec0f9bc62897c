/*
 * Handles the server's answer to a posted comment. On every outcome it hides the progress bar,
 * shows the button again and reloads the comments for the activity's page URL. Only a success
 * answer clears the input and, unless the activity's comment mode is 2, raises the comment count
 * of the post at the stored position and redraws that row. The activity's commentMode is read and
 * reset to 0 here, so it has to be set before the request is sent.
 */
package app.community.ui;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import app.data.post.CommunityPost;

import com.galmerix.vukasocial.ui.communities.CommunityOpenActivity;

import org.json.JSONException;
import org.json.JSONObject;

import util.view.ViewUtils;
import kotlin.jvm.internal.Intrinsics;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

public final class CommentPostHandler implements JSONObjectRequestListener {

    public final CommunityOpenActivity activity;
    public final ProgressBar progressBar;
    public final Button button;
    public final EditText editText;
    /**
     * Index into both the activity's post list and its adapter; it has to still point at the same
     * post when the answer arrives.
     */
    public final int position;

    @Override
    public void onError(ANError anError) {
        if (anError == null) {
            // Kotlin's check throws NullPointerException naming the parameter, so a null error
            // never reaches the UI code below.
            Intrinsics.checkNotNullParameter(anError, "anError");
            throw null;
        }

        ViewUtils.show(button);
        ViewUtils.hide(progressBar);
        activity.loadComments(activity.getPageUrl());
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response == null) {
            Intrinsics.checkNotNullParameter(response, "response");
            throw null;
        }

        try {
            if (response.getBoolean("success")) {
                ViewUtils.hide(progressBar);
                ViewUtils.show(button);
                activity.loadComments(activity.getPageUrl());
                // Cleared only on success, so a failed comment keeps the typed text for another
                // try.
                editText.setText("");

                Integer num = activity.commentMode;
                // A null mode is treated like any value other than 2. E.g. mode 1 with
                // commentCount 4 makes it 5 and redraws that row, while mode 2 leaves the counts
                // alone.
                if (num != null && num == 2) {
                    activity.commentMode = 0;
                } else {
                    CommunityPost item = activity.getCommunityDataList().get(position);
                    item.commentCount = item.commentCount + 1;
                    activity.getDataAdapter().notifyItemChanged(position);
                    activity.commentMode = 0;
                }
            } else {
                ViewUtils.hide(progressBar);
                ViewUtils.show(button);
                activity.loadComments(activity.getPageUrl());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ViewUtils.hide(progressBar);
            ViewUtils.show(button);
            activity.loadComments(activity.getPageUrl());
        }
    }

    public CommentPostHandler(
            CommunityOpenActivity activity,
            ProgressBar progressBar,
            Button button,
            EditText editText,
            int position
    ) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.button = button;
        this.editText = editText;
        this.position = position;
    }
}
