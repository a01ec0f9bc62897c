/*
 * Provides the common viewer for a single post and drives its server calls. onCreate reads the
 * post path from the extras and wires the comments list to CommentAdapter. It then asks the
 * subclass to show the content and starts the comment and detail loads without waiting for either,
 * and each response fills views found through getCachedView. A like changes the screen at once, is
 * rolled back if the request fails, and is broadcast when it succeeds. Comment actions from the
 * adapter arrive through ActionListener and set commentMode and selectedCommentId for the next
 * comment sent; a delete goes straight to the server and then reloads the post.
 */
package com.galmerix.vukasocial.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.comments.model.CommentAdapter;
import app.listeners.ActionListener;
import app.model.MenuItem2;
import app.prefs.PrefsStore;
import app.social.ReportDialogFragment;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.bumptech.glide.Glide;
import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.utils.AppBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.view.ViewUtils;

/**
 * What the screens of one post (a video or audio post, a page) share: the author and counts from
 * v2_getSharedContent.py, the like (v2_like.py), sharing, reporting, and the comments
 * (retrieveComments.py, createComment.py) with reply, edit and delete. The post's path comes as
 * the extra "URL".
 */
public abstract class PostViewerActivity extends AppBaseActivity implements ActionListener {
    public PrefsStore userSession;
    /**
     * Stays empty when the URL extra is missing, and every request then sends that empty path.
     */
    public String postUrl = "";
    /** 0 writes a new comment, 1 replies to selectedCommentId, 2 edits it. */
    public Integer commentMode = 0;
    public String replayingTo = "";
    public String selectedCommentId = "";
    /**
     * A string as the server sends it. showLike treats only "false" as not liked, so any other
     * value, including the "0" that toggleLike sets, shows the liked icon.
     */
    public String liked = "false";
    public int likes;
    public final ArrayList<MenuItem2> comments = new ArrayList<>();
    public CommentAdapter commentsAdapter;
    /**
     * Caches findViewById results by id. A lookup that finds nothing is stored as null and is
     * looked up again on the next call, because null reads as a miss.
     */
    private final HashMap<Integer, View> viewCache = new HashMap<>();

    /** The post type sent with a report ("Video", "Page", ...). */
    protected abstract String reportType();

    /** Shows the post itself once the screen is laid out. */
    protected abstract void showContent(String url);

    public View getCachedView(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView comes before any getCachedView call, since no view can be found before
        // the layout exists.
        setContentView(R.layout.activity_post_viewer);
        userSession = new PrefsStore(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getString("URL") != null) {
            postUrl = extras.getString("URL");
        }
        // The adapter shares the comments list that loadComments clears and refills, so
        // notifyDataSetChanged there is enough to redraw it.
        commentsAdapter = new CommentAdapter(comments, false, this);
        RecyclerView list = (RecyclerView) getCachedView(R.id.viewComments);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(commentsAdapter);
        getCachedView(R.id.commentsPostBtn).setEnabled(false);
        // The two loads run independently, so the comments may arrive before or after the details.
        showContent(postUrl);
        loadComments(postUrl);
        loadPostDetails(postUrl);
    }

    /** Author, time and counts of the post, and whether the user has reacted to it. */
    public void loadPostDetails(String url) {
        // Each field read with getString or getInt must be present. A missing one throws and stops
        // the update at that point, leaving the views set before it.
        AndroidNetworking.get(userSession.getBaseUrl() + "v2_getSharedContent.py")
                .addQueryParameter("token", userSession.getToken())
                .addQueryParameter("url", url)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            ((TextView) getCachedView(R.id.textUserName)).setText(response.getString("name"));
                            ((TextView) getCachedView(R.id.textUptime)).setText(response.getString("uploadTime"));
                            ((TextView) getCachedView(R.id.textCommunityName)).setText(response.optString("communityName", ""));
                            liked = response.getString("liked");
                            likes = response.getInt("likes");
                            ((TextView) getCachedView(R.id.txt_comments)).setText(ViewUtils.formatComments(response.getInt("comments")));
                            ((TextView) getCachedView(R.id.txt_views)).setText(ViewUtils.formatViews(response.getInt("views")));
                            // Runs only when every required field above was read, so otherwise the
                            // like icon keeps its previous state.
                            showLike();
                            // The avatar value is a path appended to the base URL; the placeholder
                            // shows until the image loads.
                            Glide.with(PostViewerActivity.this).load(userSession.getBaseUrl() + response.optString("avatar", ""))
                                    .placeholder(R.drawable.ic_account_circle_gray).into((ImageView) getCachedView(R.id.profileAvatar));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        ViewUtils.showMessage(PostViewerActivity.this, getString(R.string.something_went_wrong_msg));
                    }
                });
    }

    private void showLike() {
        ((ImageView) getCachedView(R.id.postLikeIcon)).setImageResource("false".equals(liked) ? R.drawable.ic_like_off : R.drawable.ic_like_on);
        ((TextView) getCachedView(R.id.txt_reactions)).setText(ViewUtils.formatReactions(likes));
    }

    /** The post's comments, each with its replies. */
    public void loadComments(String url) {
        AndroidNetworking.get(userSession.getBaseUrl() + "retrieveComments.py")
                .addQueryParameter("url", url)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The list is cleared before parsing, so a response that fails partway
                        // leaves only the comments read so far. The adapter is told of the change
                        // either way.
                        comments.clear();
                        try {
                            // Top-level comments sit under key "0", and each comment's replies sit
                            // under "1" in its replies object. A missing key means an empty list,
                            // but a missing replies object throws and ends the parsing.
                            JSONArray list = response.has("0") ? response.getJSONArray("0") : new JSONArray();
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject comment = list.getJSONObject(i);
                                ArrayList<MenuItem2> replies = new ArrayList<>();
                                JSONObject replyObject = comment.getJSONObject("replies");
                                JSONArray replyList = replyObject.has("1") ? replyObject.getJSONArray("1") : new JSONArray();
                                for (int j = 0; j < replyList.length(); j++) {
                                    // Replies are built with null replies of their own, so nesting
                                    // stops at one level.
                                    replies.add(comment(replyList.getJSONObject(j), null));
                                }
                                comments.add(comment(comment, replies));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        commentsAdapter.notifyDataSetChanged();
                    }

                    // A failed load leaves the list as it was and shows no message.
                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }

    private static MenuItem2 comment(JSONObject json, ArrayList<MenuItem2> replies) throws JSONException {
        // Every field must be present, or the JSONException ends the list at this comment.
        return new MenuItem2(json.getString("comment"), json.getString("name"), json.getString("userID"),
                json.getString("avatar"), replies, json.getString("time"), json.getString("commentID"));
    }

    /** Reacts to the post if the user hasn't yet, or takes the reaction back. */
    public void toggleLike() {
        // The screen changes before the request: reaction 0 adds a like and -1 takes it back. For
        // example, liked "false" with 12 likes shows 13 at once and sends a reactionID of 0. The
        // old values are kept for a rollback.
        final String oldLiked = liked;
        final int oldLikes = likes;
        final int reaction = "false".equals(liked) ? 0 : -1;
        // After reacting, liked holds "0", which shows as liked, so the next tap sends -1. The
        // likes count is never taken below zero.
        liked = reaction == -1 ? "false" : "0";
        likes = Math.max(0, likes + (reaction == -1 ? -1 : 1));
        showLike();
        AndroidNetworking.get(userSession.getBaseUrl() + "v2_like.py")
                .addQueryParameter("url", postUrl)
                .addQueryParameter("token", userSession.getToken())
                .addQueryParameter("reactionID", String.valueOf(reaction))
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        // The broadcast reports liked as "true" or "false", unlike the "0" kept
                        // locally. It sends likes as a string, read when the response arrives.
                        Intent intent = new Intent("com.galmerix.broadcast.likes");
                        intent.putExtra("url", postUrl);
                        intent.putExtra("liked", reaction == -1 ? "false" : "true");
                        intent.putExtra("likes", String.valueOf(likes));
                        intent.putExtra("reaction", reaction);
                        intent.putExtra("update", true);
                        sendBroadcast(intent);
                    }

                    @Override
                    public void onError(ANError anError) {
                        // The values saved before the request are put back, returning the icon and
                        // count to their state before the tap.
                        liked = oldLiked;
                        likes = oldLikes;
                        showLike();
                        ViewUtils.showMessage(PostViewerActivity.this, getString(R.string.something_went_wrong_msg));
                    }
                });
    }

    public void share(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, text);
        // The shared text is the given text, a newline, and an https address built from the server
        // IP and postUrl with every "./" removed, so "./media/v.mp4" becomes "media/v.mp4".
        intent.putExtra(Intent.EXTRA_TEXT, text + "\n" + "https://" + userSession.getServerIp() + "/" + postUrl.replace("./", ""));
        startActivity(Intent.createChooser(intent, "Share using"));
    }

    /** Shows the progress in place of the post button while a comment goes out. */
    protected void showPosting(boolean posting) {
        Button button = (Button) getCachedView(R.id.commentsPostBtn);
        ProgressBar progress = (ProgressBar) getCachedView(R.id.commentingProgress);
        progress.setVisibility(posting ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the button's space in the layout while it is hidden.
        button.setVisibility(posting ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onEdit(String commentID, String name) {
        // A reply: the box starts with "@name ", which is taken off again before sending.
        commentMode = 1;
        selectedCommentId = commentID;
        replayingTo = "@" + name + " ";
        ((EditText) getCachedView(R.id.commentEditText)).setText(replayingTo);
    }

    @Override
    public void onReport(String comment, String commentID) {
        // Editing my comment: the box holds its text.
        commentMode = 2;
        selectedCommentId = commentID;
        ((EditText) getCachedView(R.id.commentEditText)).setText(comment);
    }

    @Override
    public void onDelete(String commentID) {
        // A delete is a createComment.py request whose delete parameter holds the comment id.
        // Nothing changes locally until the reloads in the response.
        AndroidNetworking.get(userSession.getBaseUrl() + "createComment.py")
                .addQueryParameter("url", postUrl)
                .addQueryParameter("token", userSession.getToken())
                .addQueryParameter("delete", commentID)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A response without success counts as a failure, but both reloads run
                        // either way, so the list and counts are fetched again whatever the
                        // outcome.
                        boolean deleted = response.optBoolean("success");
                        ViewUtils.showMessage(PostViewerActivity.this, getString(deleted ? R.string.comment_deleted : R.string.something_went_wrong_msg));
                        loadComments(postUrl);
                        loadPostDetails(postUrl);
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A failed request reloads nothing and leaves the comment in the list.
                        ViewUtils.showMessage(PostViewerActivity.this, getString(R.string.something_went_wrong_msg));
                    }
                });
    }

    @Override
    public void onPositionChanged(Integer position) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.report_menu, menu);
        // The report menu's save item is hidden, leaving report as the item this screen handles.
        menu.findItem(R.id.save).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.report) {
            // The report carries the post path and the subclass's reportType().
            ReportDialogFragment.newPostInstance(postUrl, reportType()).show(getSupportFragmentManager(), "REPORT");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
