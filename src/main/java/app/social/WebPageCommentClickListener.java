package app.social;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import b.d.a.b_2;
import b.k.a.c.e.s.e;

import com.galmerix.vukasocial.ui.WebPageViewActivity;

import common.text.UrlBuilder;

/**
 * Sends a new comment, a reply or an edit for the open page, chosen by activity.commentMode: 1 is
 * reply, 2 is edit, null or anything else posts a new comment.
 */
public final class WebPageCommentClickListener implements View.OnClickListener {
    private final WebPageViewActivity activity;
    private final ProgressBar progressBar;
    private final Button button;

    public final void onClick(View view) {
        WebPageViewActivity activity = this.activity;
        EditText commentEditText = this.activity.commentEditText;
        ProgressBar progress = this.progressBar;
        if (progress == null) {
            throw null;
        } else {
            Button button = this.button;
            if (button == null) {
                throw null;
            } else {
                // All three request kinds use HIGH priority and the same createComment.py
                // endpoint, and always send url and token.
                b.d.a.g priority = b.d.a.g.HIGH;
                // The spinner is shown and the button hidden before sending;
                // WebPageResponseListener gets both so it can swap them back.
                progress.setVisibility(View.VISIBLE);
                button.setVisibility(View.INVISIBLE);
                Integer mode = activity.commentMode;
                b_2 apiRequest;
                if (mode != null && mode == 1) {
                    // reply: strip the replied-to name and send the parent comment id
                    String url = UrlBuilder.concat(new StringBuilder(), activity.userSession.getBaseUrl(), "createComment.py");
                    b_2.g request = new b_2.g<>(url);
                    request.a("url", activity.pageUrl);
                    request.a("token", activity.userSession.getToken());
                    EditText commentField = activity.commentEditText;
                    if (commentField == null) {
                        throw null;
                    } else {
                        String commentText = commentField.getText().toString();
                        String replyPrefix = activity.replayingTo;

                        request.a("comment", e.J0(commentText, replyPrefix, "", false, 4));
                        // Replies carry the selected comment id as parentID; edits send the same
                        // id under "edit" instead.
                        request.a("parentID", activity.selectedCommentId);

                        request.a = priority;
                        apiRequest = new b_2<>(request);
                    }
                } else {
                    if (mode != null && mode == 2) {
                        // edit comment
                        String url = UrlBuilder.concat(new StringBuilder(), activity.userSession.getBaseUrl(), "createComment.py");
                        b_2.g request = new b_2.g<>(url);
                        request.a("url", activity.pageUrl);
                        request.a("token", activity.userSession.getToken());
                        request.a("edit", activity.selectedCommentId);

                        UrlBuilder.addText(activity.commentEditText, request, "comment");

                        request.a = priority;
                        apiRequest = new b_2<>(request);
                    } else {
                        String url = UrlBuilder.concat(new StringBuilder(), activity.userSession.getBaseUrl(), "createComment.py");
                        b_2.g request = new b_2.g<>(url);
                        request.a("url", activity.pageUrl);
                        request.a("token", activity.userSession.getToken());
                        UrlBuilder.addText(activity.commentEditText, request, "comment");

                        request.a = priority;
                        apiRequest = new b_2<>(request);
                    }
                }

                WebPageResponseListener listener = new WebPageResponseListener(activity, progress, button, commentEditText);
                apiRequest.g_3 = b.d.a.h.JSON_OBJECT;
                // The listener is attached before the request is submitted on the next line.
                apiRequest.A = listener;
                b.d.f.a.b().a(apiRequest);
            }
        }
    }

    public WebPageCommentClickListener(WebPageViewActivity activity, ProgressBar progressBar, Button button) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.button = button;
    }
}
