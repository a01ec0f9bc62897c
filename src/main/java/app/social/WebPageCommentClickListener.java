/*
 * Sends the web page comment when its button is clicked. It shows the progress bar and hides the
 * button, then builds a GET to createComment.py under the session base URL with the page url and
 * session token. commentMode picks the request form: 1 sends a reply with a parentID, 2 sends an
 * edit of selectedCommentId, and any other value, null included, posts a new comment. The request
 * is given a high priority, a JSON object response type and a WebPageResponseListener holding the
 * same progress bar, button and edit text, then added straight to the shared ANRequestQueue.
 */
package app.social;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.androidnetworking.common.ANRequest;
import kotlin.text.StringsKt;

import com.galmerix.vukasocial.ui.WebPageViewActivity;

import common.text.UrlBuilder;
import com.androidnetworking.internal.ANRequestQueue;
import com.androidnetworking.common.Priority;
import com.androidnetworking.common.ResponseType;

public final class WebPageCommentClickListener implements View.OnClickListener {
    private final WebPageViewActivity activity;
    private final ProgressBar progressBar;
    private final Button button;

    public final void onClick(View view) {
        WebPageViewActivity activity = this.activity;
        // Captured before the branches so the listener receives the field the comment text was
        // read from.
        EditText commentEditText = this.activity.commentEditText;
        ProgressBar progress = this.progressBar;
        // Both views are required; a missing one stops the click before any UI change or request.
        if (progress == null) {
            throw null;
        } else {
            Button button = this.button;
            if (button == null) {
                throw null;
            } else {
                Priority priority = Priority.HIGH;
                progress.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the button's layout space while removing it from touch, so a
                // second tap cannot send a duplicate request while this one is pending.
                button.setVisibility(View.INVISIBLE);
                Integer mode = activity.commentMode;
                ANRequest apiRequest;
                // commentMode is an Integer, so the null check avoids unboxing null; null falls
                // through to the new-comment branch.
                if (mode != null && mode == 1) {
                    // reply: strip the replied-to name and send the parent comment id
                    String url = UrlBuilder.concat(new StringBuilder(), activity.userSession.getBaseUrl(), "createComment.py");
                    ANRequest.GetRequestBuilder request = new ANRequest.GetRequestBuilder(url);
                    request.addQueryParameter("url", activity.pageUrl);
                    request.addQueryParameter("token", activity.userSession.getToken());
                    EditText commentField = activity.commentEditText;
                    if (commentField == null) {
                        throw null;
                    } else {
                        String commentText = commentField.getText().toString();
                        String replyPrefix = activity.replayingTo;

                        // replace with ignoreCase false removes every case-sensitive occurrence of
                        // the reply prefix; example: "@ann hi" with prefix "@ann " becomes "hi".
                        request.addQueryParameter("comment", StringsKt.replace(commentText, replyPrefix, "", false));
                        // parentID ties the reply to the comment the user selected.
                        request.addQueryParameter("parentID", activity.selectedCommentId);

                        request.setPriority(priority);
                        apiRequest = new ANRequest<>(request);
                    }
                } else {
                    if (mode != null && mode == 2) {
                        // edit comment
                        String url = UrlBuilder.concat(new StringBuilder(), activity.userSession.getBaseUrl(), "createComment.py");
                        ANRequest.GetRequestBuilder request = new ANRequest.GetRequestBuilder(url);
                        request.addQueryParameter("url", activity.pageUrl);
                        request.addQueryParameter("token", activity.userSession.getToken());
                        // "edit" carries the id of the comment being replaced; no parentID is
                        // sent.
                        request.addQueryParameter("edit", activity.selectedCommentId);

                        // The text goes in under "comment" through UrlBuilder.addText, reading the
                        // activity's edit text.
                        UrlBuilder.addText(activity.commentEditText, request, "comment");

                        request.setPriority(priority);
                        apiRequest = new ANRequest<>(request);
                    } else {
                        String url = UrlBuilder.concat(new StringBuilder(), activity.userSession.getBaseUrl(), "createComment.py");
                        ANRequest.GetRequestBuilder request = new ANRequest.GetRequestBuilder(url);
                        request.addQueryParameter("url", activity.pageUrl);
                        request.addQueryParameter("token", activity.userSession.getToken());
                        // New comment: only url, token and comment are sent.
                        UrlBuilder.addText(activity.commentEditText, request, "comment");

                        request.setPriority(priority);
                        apiRequest = new ANRequest<>(request);
                    }
                }

                WebPageResponseListener listener = new WebPageResponseListener(activity, progress, button, commentEditText);
                // The response type and listener are set on the request's fields before queueing,
                // so the reply is parsed as a JSONObject and passed to this listener.
                apiRequest.mResponseType = ResponseType.JSON_OBJECT;
                apiRequest.mJSONObjectRequestListener = listener;
                ANRequestQueue.getInstance().addRequest(apiRequest);
            }
        }
    }

    public WebPageCommentClickListener(WebPageViewActivity activity, ProgressBar progressBar, Button button) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.button = button;
    }
}
