/*
 * Fills the post screen inherited from PostViewerActivity with a VideoView playing the post's file
 * and wires its like, share and comment controls. The like icon, share button and comment button
 * use one listener class told apart by the modes 1, 2 and 0. The static helpers forward to the
 * inherited toggleLike and share, or build the comment request. The reply to a sent comment goes
 * to CommentPostListener.
 */
package com.galmerix.vukasocial.ui;

import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.VideoView;

import app.social.ActivityLongClickListener;
import app.social.CommentPostListener;
import app.social.CommentTextWatcher;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.galmerix.vukasocial.R;

import unnamed.VideoAudioShareClickListener;

/** A video or audio post: the player, then the post's reactions and comments. */
public final class VideoAudioOpenActivity extends PostViewerActivity {

    @Override
    protected String reportType() {
        return "Video";
    }

    @Override
    protected void showContent(String url) {
        VideoView player = (VideoView) getCachedView(R.id.videoView);
        player.setVisibility(View.VISIBLE);
        // The post's url is relative: it is appended to the session's base URL.
        player.setVideoURI(Uri.parse(userSession.getBaseUrl() + url));
        getCachedView(R.id.postLikeIcon).setOnClickListener(new VideoAudioShareClickListener(1, this));
        getCachedView(R.id.postLikeIcon).setOnLongClickListener(new ActivityLongClickListener(this));
        getCachedView(R.id.btnShare).setOnClickListener(new VideoAudioShareClickListener(2, this));
        getCachedView(R.id.commentsPostBtn).setOnClickListener(new VideoAudioShareClickListener(0, this));
        ((EditText) getCachedView(R.id.commentEditText)).addTextChangedListener(new CommentTextWatcher(this));
    }

    public static void sendLikeUpdate(VideoAudioOpenActivity activity) {
        activity.toggleLike();
    }

    public static void shareContent(VideoAudioOpenActivity activity, String text) {
        activity.share(text);
    }

    /** Sends what the comment box holds: a comment, a reply (mode 1) or an edit (mode 2). */
    public static void openComments(VideoAudioOpenActivity activity) {
        String text = ((EditText) activity.getCachedView(R.id.commentEditText)).getText().toString();
        ANRequest.GetRequestBuilder request = AndroidNetworking.get(activity.userSession.getBaseUrl() + "createComment.py");
        request.addQueryParameter("url", activity.postUrl);
        request.addQueryParameter("token", activity.userSession.getToken());
        // commentMode is a boxed Integer; the null test must come first because comparing a null
        // Integer with 1 unboxes it and throws a NullPointerException.
        if (activity.commentMode != null && activity.commentMode == 1) {
            // A reply removes every occurrence of replayingTo from the text before sending and
            // names the comment it answers as parentID.
            request.addQueryParameter("comment", text.replace(activity.replayingTo, ""));
            request.addQueryParameter("parentID", activity.selectedCommentId);
        } else if (activity.commentMode != null && activity.commentMode == 2) {
            request.addQueryParameter("edit", activity.selectedCommentId);
            request.addQueryParameter("comment", text);
        } else {
            request.addQueryParameter("comment", text);
        }
        request.setPriority(Priority.HIGH);
        // The posting state is switched on before the request is sent; CommentPostListener
        // receives the activity to handle the reply.
        activity.showPosting(true);
        request.build().getAsJSONObject(new CommentPostListener(activity));
    }
}
