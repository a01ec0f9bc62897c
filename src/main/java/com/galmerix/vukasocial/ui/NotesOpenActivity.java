/*
 * Shows one note: it works out the note's path from an incoming link or a "URL" extra, then
 * fetches the note's details and its comment thread from the server and fills the views.
 * loadDetails and loadComments each queue a GET request through Fast Android Networking and update
 * this activity's fields and views from the JSON callback, and onCreate starts both without
 * ordering their responses. Writing a comment depends on commentMode, commentID and replayingTo,
 * which onEdit and onReport set and postComment reads to pick a reply, an edit or a new comment.
 * sendLike updates the local like state at once, broadcasts it and then sends the reaction to the
 * server.
 */
package com.galmerix.vukasocial.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;
import app.prefs.PrefsStore;
import app.data.post.StringPair;
import app.listeners.ActionListener;
import app.image.ReactionTypes;
import app.social.ReplyStatusCallback;
import app.social.NoteCommentCallback;
import app.social.NoteCommentWatcher;
import app.social.NoteLongClickListener;
import unnamed.NotesShareClickListener;
import app.social.ReportDialogFragment;
import app.comments.model.CommentAdapter;
import app.notifications.ReactionCountDialog;
import app.model.MenuItem2;

import com.amrdeveloper.reactbutton.ReactButton;
import com.amrdeveloper.reactbutton.Reaction;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.internal.ANRequestQueue;
import com.bumptech.glide.Glide;
import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.communities.CommunityOpenActivity;
import com.galmerix.vukasocial.utils.AppBaseActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.view.ViewUtils;

/**
 * Implements ActionListener so that CommentAdapter, which receives this activity in onCreate, can
 * report delete, edit and report actions on comment rows.
 */
public final class NotesOpenActivity extends AppBaseActivity implements ActionListener {
    /**
     * Counters start at 0 in the constructor and are overwritten from the details response;
     * sendLike also changes likesCount locally.
     */
    public Integer viewCount;
    public Integer likesCount;
    public Integer commentsCount;
    /**
     * Wraps the same list instance held in comments, so code changes that list in place and then
     * calls notifyDataSetChanged.
     */
    public CommentAdapter commentsAdapter;
    // 1 = replying to a comment, 2 = editing a comment, anything else = new comment
    public Integer commentMode;
    public String replayingTo;
    /**
     * Target comment for the current mode: sent as parentID in mode 1 and as edit in mode 2.
     */
    public String commentID;
    public PrefsStore pref;
    public ArrayList<MenuItem2> comments;
    /**
     * Note path sent as the "url" query parameter to every endpoint here; it stays "" unless
     * onCreate finds a link or a "URL" extra.
     */
    public String url;
    /**
     * Like state kept as the text "true" or "false" and compared as a string, not as a boolean.
     */
    public String liked;
    /**
     * Raw map from Integer view id to the View found for it; it is created on first use in
     * findViewCached.
     */
    public HashMap viewCache;

    // Looks views up once and keeps them by id
    public View findViewCached(int id) {
        // Created lazily, so the cache works even if it is used before any other setup.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        // A lookup that finds nothing stores null, and get returns null again next time, so a
        // missing view is searched for again on every call instead of being served from the cache.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Gives the anonymous listeners below access to the prefs store.
     */
    public final PrefsStore getPref() {
        return this.pref;
    }

    public final void loadDetails(String url) {
        // Filled once per call and captured by the reactions click listener, so the dialog shows
        // the per-reaction counts from this response only.
        final ArrayList<StringPair> stringPair = new ArrayList<>();
        String baseUrl = this.pref.getBaseUrl();
        // Sends the session token and the note path; the "url" parameter captured by the listeners
        // below is this method's parameter, which hides the field of the same name.
        ANRequest.GetRequestBuilder getRequest = new ANRequest.GetRequestBuilder<>(baseUrl + "v2_getSharedContent.py");
        getRequest.addQueryParameter("token", this.pref.getToken());
        getRequest.addQueryParameter("url", url);
        getRequest.setPriority(Priority.HIGH);
        // The builder only configures the request; the ANRequest built from it is what gets queued
        // at the end of the method.
        ANRequest request = new ANRequest<>(getRequest);

        JSONObjectRequestListener listener = new JSONObjectRequestListener() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A note posted in a community shows the community badge and name; otherwise
                    // both are hidden, so reused views never keep an old community.
                    boolean isCommunity = response.getBoolean("isCommunity");

                    if (isCommunity) {
                        ImageView imgBelongsTo = (ImageView) NotesOpenActivity.this.findViewCached(ResourceIds.imgBelongsTo);
                        ViewUtils.show(imgBelongsTo);
                        TextView textCommunityName = (TextView) NotesOpenActivity.this.findViewCached(ResourceIds.textCommunityName);
                        ViewUtils.show(textCommunityName);
                        textCommunityName = (TextView) NotesOpenActivity.this.findViewCached(ResourceIds.textCommunityName);
                        String communityName = response.getString("communityName");
                        textCommunityName.setText(communityName);
                        ((TextView) NotesOpenActivity.this.findViewCached(ResourceIds.textCommunityName)).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public final void onClick(View view) {
                                try {
                                    Intent intent = new Intent(NotesOpenActivity.this, CommunityOpenActivity.class);
                                    // Opening the community passes its id and name, with an empty
                                    // subscriber count.
                                    intent.putExtra("communityID", response.getString("communityId"));
                                    intent.putExtra("title", response.getString("communityName"));
                                    intent.putExtra("subcount", "");
                                    NotesOpenActivity.this.startActivity(intent);
                                } catch (JSONException jsonException) {
                                    // JSONException is checked and cannot leave onClick as is, so
                                    // it is rethrown unchecked.
                                    throw new RuntimeException(jsonException);
                                }
                            }
                        });
                    } else {
                        ImageView imgBelongsTo = (ImageView) NotesOpenActivity.this.findViewCached(ResourceIds.imgBelongsTo);
                        ViewUtils.hide(imgBelongsTo);
                        TextView textCommunityName = (TextView) NotesOpenActivity.this.findViewCached(ResourceIds.textCommunityName);
                        ViewUtils.hide(textCommunityName);
                    }

                    String logged = NotesOpenActivity.this.getPref().getUserId();
                    // The report menu appears only when the note's author differs from the
                    // logged-in user id; on the user's own notes the menu button is hidden.
                    if (response.getString("userID").equals(logged)) {
                        ImageView optionMenu = (ImageView) NotesOpenActivity.this.findViewCached(ResourceIds.optionMenu);
                        ViewUtils.hide(optionMenu);
                    } else {
                        ImageView optionMenu = (ImageView) NotesOpenActivity.this.findViewCached(ResourceIds.optionMenu);
                        ViewUtils.show(optionMenu);
                        ((ImageView) NotesOpenActivity.this.findViewCached(ResourceIds.optionMenu)).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public final void onClick(View view) {
                                PopupMenu popupMenu = new PopupMenu(NotesOpenActivity.this, view);
                                popupMenu.getMenuInflater().inflate(R.menu.report_menu, popupMenu.getMenu());
                                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                                    @Override
                                    public final boolean onMenuItemClick(MenuItem item) {
                                        if (item.getItemId() == R.id.report) {
                                            // The report dialog receives the note path and the
                                            // content type "Note".
                                            ReportDialogFragment.newPostInstance(url, "Note").show(NotesOpenActivity.this.getSupportFragmentManager(), "REPORT");
                                        }

                                        return true;
                                    }
                                });
                                popupMenu.show();
                            }
                        });
                    }

                    AppCompatTextView appCompatTextView;
                    AppCompatTextView textUserName = (AppCompatTextView) NotesOpenActivity.this.findViewCached(ResourceIds.textUserName);
                    textUserName.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public final void onClick(View view) {
                            try {
                                // The author's name opens the same CommunityOpenActivity, but with
                                // a userID extra in place of communityID.
                                Intent intent = new Intent(NotesOpenActivity.this, CommunityOpenActivity.class);
                                intent.putExtra("userID", response.getString("userID"));
                                intent.putExtra("title", response.getString("name"));
                                intent.putExtra("subcount", "");
                                NotesOpenActivity.this.startActivity(intent);
                            } catch (JSONException jsonException) {
                                throw new RuntimeException(jsonException);
                            }
                        }
                    });
                    String name = response.getString("name");
                    // A "verified" value of exactly "1" shows the verified name view and makes the
                    // plain one INVISIBLE (value 4), which keeps its layout space. Any other value
                    // does the reverse. In both cases appCompatTextView ends up as the visible
                    // view, and that view receives the name.
                    if ("1".equals(response.getString("verified"))) {
                        appCompatTextView = (AppCompatTextView) NotesOpenActivity.this.findViewCached(ResourceIds.textUserNameverified);
                        ViewUtils.show(appCompatTextView);
                        textUserName = (AppCompatTextView) NotesOpenActivity.this.findViewCached(ResourceIds.textUserName);
                        textUserName.setVisibility(4);
                        appCompatTextView = (AppCompatTextView) NotesOpenActivity.this.findViewCached(ResourceIds.textUserNameverified);
                    } else {
                        appCompatTextView = (AppCompatTextView) NotesOpenActivity.this.findViewCached(ResourceIds.textUserNameverified);
                        appCompatTextView.setVisibility(4);
                        textUserName = (AppCompatTextView) NotesOpenActivity.this.findViewCached(ResourceIds.textUserName);
                        ViewUtils.show(textUserName);
                        appCompatTextView = (AppCompatTextView) NotesOpenActivity.this.findViewCached(ResourceIds.textUserName);
                    }

                    appCompatTextView.setText(name);
                    String avatar = response.getString("avatar");
                    String upTime = response.getString("uploadTime");
                    TextView noteView = (TextView) NotesOpenActivity.this.findViewCached(ResourceIds.note);
                    String noteText;
                    // The note body is read from the "thumbnail" key and falls back to empty text
                    // when the key is missing.
                    if (response.has("thumbnail")) {
                        noteText = response.getString("thumbnail");
                    } else {
                        noteText = "";
                    }

                    noteView.setText(noteText);
                    appCompatTextView = (AppCompatTextView) NotesOpenActivity.this.findViewCached(ResourceIds.textUptime);
                    appCompatTextView.setText(upTime);
                    // The avatar path in the response is relative; it is joined to the base URL,
                    // so "img/a.png" loads from baseUrl + "img/a.png".
                    Glide.with(NotesOpenActivity.this.getApplicationContext())
                            .load(NotesOpenActivity.this.getPref().getBaseUrl() + avatar)
                            .into((CircleImageView) NotesOpenActivity.this.findViewCached(ResourceIds.profileAvatar));

                    int i = 0;

                    JSONArray array;
                    // Each entry such as {"reactionID":"2","count":"5"} becomes StringPair("2",
                    // "5") for the reactions dialog.
                    for (array = response.getJSONArray("reactionCount"); i < array.length(); ++i) {
                        JSONObject item = array.getJSONObject(i);
                        String reactionID = item.getString("reactionID");
                        String count = item.getString("count");
                        stringPair.add(new StringPair(reactionID, count));
                    }

                    // These fields are set only after every earlier read succeeds. If a
                    // JSONException is thrown first, they keep their previous values (0 and
                    // "false" the first time), and the code after the catch still shows them.
                    NotesOpenActivity.this.liked = response.getString("liked");
                    NotesOpenActivity.this.likesCount = response.getInt("likes");
                    NotesOpenActivity.this.commentsCount = response.getInt("comments");
                    NotesOpenActivity.this.viewCount = response.getInt("views");
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }

                // With liked "false", or with a reactionID of -1, the button shows its default
                // reaction. Otherwise reactionID is used as an index into ReactionTypes.reactions,
                // the same list whose index sendLike sends back.
                if ("false".equals(NotesOpenActivity.this.liked)) {
                    ReactButton reactButton = (ReactButton) NotesOpenActivity.this.findViewCached(ResourceIds.btnReaction);
                    reactButton.setCurrentReaction(reactButton.getDefaultReaction());
                } else {
                    // Any failure here, such as a missing key or an index outside the list, is
                    // swallowed and leaves the button's current reaction unchanged.
                    try {
                        if (response.getInt("reactionID") == -1) {
                            ReactButton reactButton = (ReactButton) NotesOpenActivity.this.findViewCached(ResourceIds.btnReaction);
                            reactButton.setCurrentReaction(reactButton.getDefaultReaction());
                        } else {
                            ReactButton reactButton = (ReactButton) NotesOpenActivity.this.findViewCached(ResourceIds.btnReaction);
                            Reaction reaction = ReactionTypes.reactions.get(response.getInt("reactionID"));
                            reactButton.setCurrentReaction(reaction);
                        }
                    } catch (Exception ignored) {
                    }
                }

                TextView txtReactions = (TextView) NotesOpenActivity.this.findViewCached(ResourceIds.txt_reactions);
                // The counters come from the fields rather than the response, so they still
                // display after a parse failure above.
                txtReactions.setText(ViewUtils.formatReactions(NotesOpenActivity.this.likesCount));
                TextView txtCounter = (TextView) NotesOpenActivity.this.findViewCached(ResourceIds.txt_comments);
                txtCounter.setText(ViewUtils.formatComments(NotesOpenActivity.this.commentsCount));
                txtCounter = (TextView) NotesOpenActivity.this.findViewCached(ResourceIds.txt_views);
                txtCounter.setText(ViewUtils.formatViews(NotesOpenActivity.this.viewCount));
                ((TextView) NotesOpenActivity.this.findViewCached(ResourceIds.txt_reactions)).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public final void onClick(View view) {
                        // The dialog receives the reaction pairs gathered from this response.
                        ReactionCountDialog dialog = new ReactionCountDialog(stringPair);
                        dialog.show(NotesOpenActivity.this.getSupportFragmentManager(), "reactions");
                    }
                });
            }

            // Network errors are ignored, so the views keep whatever they showed before.
            @Override
            public void onError(ANError anError) {
            }
        };
        // The response type and listener are assigned directly on the request before it is queued,
        // so the queue delivers a parsed JSONObject to the listener.
        request.mResponseType = ResponseType.JSON_OBJECT;
        request.mJSONObjectRequestListener = listener;
        ANRequestQueue.getInstance().addRequest(request);
    }

    public final void loadComments(String url) {
        // The old thread is cleared and the adapter notified before the request is sent, so the
        // list shows empty until the response arrives.
        this.comments.clear();
        this.commentsAdapter.notifyDataSetChanged();

        String baseUrl = this.pref.getBaseUrl();
        // Unlike the other calls here, this request sends no token, only the note path.
        ANRequest.GetRequestBuilder getRequest = new ANRequest.GetRequestBuilder<>(baseUrl + "retrieveComments.py");
        getRequest.addQueryParameter("url", url);
        getRequest.setPriority(Priority.HIGH);
        ANRequest request = new ANRequest<>(getRequest);

        // Callback
        JSONObjectRequestListener listener = new JSONObjectRequestListener() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // An empty object "{}" means no comments; the adapter is still notified so the
                    // cleared list is shown.
                    if (!"{}".equals(response.toString())) {
                        int i = 0;
                        // Top-level comments are in the array under key "0", and each comment's
                        // replies object holds its replies under key "1".
                        JSONArray base1 = response.getJSONArray("0");

                        for (int len = base1.length(); i < len; ++i) {
                            JSONObject data = base1.getJSONObject(i);
                            String commentText = data.getString("comment");
                            String commentName = data.getString("name");
                            String commentUserID = data.getString("userID");
                            String commentAvatar = data.getString("avatar");
                            JSONObject replise = data.getJSONObject("replies");
                            String commentUploadTime = data.getString("time");
                            String commentID = data.getString("commentID");
                            ArrayList<MenuItem2> replies = new ArrayList<>();
                            // Only one level of replies is read; each reply is built with a null
                            // replies list.
                            if (!"{}".equals(replise.toString())) {
                                JSONArray replyArray = replise.getJSONArray("1");
                                int n = 0;

                                for (int len2 = replyArray.length(); n < len2; ++n) {
                                    JSONObject replyData = replyArray.getJSONObject(n);
                                    String commentR = replyData.getString("comment");
                                    String nameR = replyData.getString("name");
                                    String userIDR = replyData.getString("userID");
                                    String avatarR = replyData.getString("avatar");
                                    String timeR = replyData.getString("time");
                                    String commentIDR = replyData.getString("commentID");
                                    replies.add(
                                        new MenuItem2(
                                            commentR,
                                            nameR,
                                            userIDR,
                                            avatarR,
                                            null,
                                            timeR,
                                            commentIDR
                                        )
                                    );
                                }
                            }

                            // Comments are appended in the server's order to the shared list that
                            // the adapter displays.
                            NotesOpenActivity.this.comments.add(
                                new MenuItem2(
                                    commentText,
                                    commentName,
                                    commentUserID,
                                    commentAvatar,
                                    replies,
                                    commentUploadTime,
                                    commentID
                                )
                            );
                        }

                        CommentAdapter commentsAdapter = NotesOpenActivity.this.commentsAdapter;
                        commentsAdapter.notifyDataSetChanged();
                        TextView txtComments = (TextView) NotesOpenActivity.this.findViewCached(ResourceIds.txt_comments);
                        // The count shown comes from commentsCount, which loadDetails sets. If the
                        // details response has not arrived yet, the value is still the previous
                        // one.
                        txtComments.setText(ViewUtils.formatComments(NotesOpenActivity.this.commentsCount));
                    } else {
                        CommentAdapter commentsAdapter = NotesOpenActivity.this.commentsAdapter;
                        commentsAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    // On a parse error, comments added before the failure stay in the list and are
                    // displayed.
                    NotesOpenActivity.this.commentsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(ANError anError) {
            }
        };
        request.mResponseType = ResponseType.JSON_OBJECT;
        request.mJSONObjectRequestListener = listener;
        ANRequestQueue.getInstance().addRequest(request);
    }

    /**
     * A static entry point that acts on the activity passed in; it reads commentMode to decide
     * which parameters go to createComment.py.
     */
    public static final void postComment(NotesOpenActivity activity) {

        final Priority priority = Priority.HIGH;

        ANRequest request;

        // The progress bar is shown and the post button hidden before the request is queued.
        ProgressBar commentingProgress = (ProgressBar) activity.findViewCached(ResourceIds.commentingProgress);
        ViewUtils.show(commentingProgress);
        Button mButton =
            (Button) activity.findViewCached(ResourceIds.commentsPostBtn);
        ViewUtils.hide(mButton);
        Integer mode = activity.commentMode;
        // Mode 1 is set by onEdit and sends a reply. The "@name " prefix is stripped, so with
        // replayingTo "@user " the text "@user thanks" is sent as "thanks". replace removes every
        // occurrence of the prefix, not just the leading one.
        if (mode != null && mode == 1) {
            String baseUrl = activity.pref.getBaseUrl();
            ANRequest.GetRequestBuilder getRequest = new ANRequest.GetRequestBuilder<>(baseUrl + "createComment.py");
            getRequest.addQueryParameter("url", activity.url);
            getRequest.addQueryParameter("token", activity.pref.getToken());

            EditText commentEditText =
                (EditText) activity.findViewCached(ResourceIds.commentEditText);
            String comment = commentEditText.getText().toString();
            comment = comment.replace(activity.replayingTo, "");
            getRequest.addQueryParameter("comment", comment);

            // The reply is attached to the comment chosen in onEdit.
            getRequest.addQueryParameter("parentID", activity.commentID);

            getRequest.setPriority(priority);
            request = new ANRequest<>(getRequest);
        } else if (mode != null && mode == 2) {
            String baseUrl = activity.pref.getBaseUrl();
            ANRequest.GetRequestBuilder getRequest = new ANRequest.GetRequestBuilder<>(baseUrl + "createComment.py");
            getRequest.addQueryParameter("url", activity.url);
            getRequest.addQueryParameter("token", activity.pref.getToken());
            getRequest.addQueryParameter("edit", activity.commentID);

            EditText tex =
                (EditText) activity.findViewCached(ResourceIds.commentEditText);
            getRequest.addQueryParameter("comment", tex.getText().toString());

            getRequest.setPriority(priority);
            request = new ANRequest<>(getRequest);
        } else {
            String baseUrl = activity.pref.getBaseUrl();
            ANRequest.GetRequestBuilder getRequest = new ANRequest.GetRequestBuilder<>(baseUrl + "createComment.py");
            getRequest.addQueryParameter("url", activity.url);
            getRequest.addQueryParameter("token", activity.pref.getToken());

            EditText tex =
                (EditText) activity.findViewCached(ResourceIds.commentEditText);
            String comment = tex.getText().toString();
            getRequest.addQueryParameter("comment", comment);

            getRequest.setPriority(priority);
            request = new ANRequest<>(getRequest);
        }

        // NoteCommentCallback receives the activity, so the response can be applied to this
        // screen.
        NoteCommentCallback listener = new NoteCommentCallback(activity);
        request.mResponseType = ResponseType.JSON_OBJECT;
        request.mJSONObjectRequestListener = listener;
        ANRequestQueue.getInstance().addRequest(request);
    }

    /**
     * Position changes from the adapter need no action on this screen.
     */
    @Override
    public void onPositionChanged(Integer position) {
    }

    /**
     * Deletion uses the same createComment.py endpoint, with the comment id passed as the "delete"
     * parameter.
     */
    @Override
    public void onDelete(String commentID) {
        String baseUrl = this.pref.getBaseUrl();
        ANRequest.GetRequestBuilder getRequest = new ANRequest.GetRequestBuilder<>(baseUrl + "createComment.py");
        getRequest.addQueryParameter("url", this.url);
        getRequest.addQueryParameter("token", this.pref.getToken());
        getRequest.addQueryParameter("delete", commentID);
        getRequest.setPriority(Priority.HIGH);
        ANRequest getRequest1 = new ANRequest<>(getRequest);
        JSONObjectRequestListener listener = new JSONObjectRequestListener() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // On success both the comments and the details are reloaded, so the comment
                    // counter refreshes too. On failure or a parse error only the comments are
                    // reloaded.
                    if (response.getBoolean("success")) {
                        NotesOpenActivity.this.loadComments(NotesOpenActivity.this.url);
                        NotesOpenActivity.this.loadDetails(NotesOpenActivity.this.url);
                        ViewUtils.showMessage(NotesOpenActivity.this, "Comment Deleted");
                    } else {
                        ViewUtils.showMessage(NotesOpenActivity.this, "Something Went Wrong");
                        NotesOpenActivity.this.loadComments(NotesOpenActivity.this.url);
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    ViewUtils.showMessage(NotesOpenActivity.this, "Try Again");
                    NotesOpenActivity.this.loadComments(
                        NotesOpenActivity.this.url
                    );
                }
            }

            // Network errors are ignored; the list keeps its current contents.
            @Override
            public void onError(ANError anError) {
            }
        };

        getRequest1.mResponseType = ResponseType.JSON_OBJECT;
        getRequest1.mJSONObjectRequestListener = listener;
        ANRequestQueue.getInstance().addRequest(getRequest1);
    }

    @Override
    public void onEdit(String commentID, String name) {
        // Puts the box into reply mode 1 and prefills it with "@name ", so "name" gives the text
        // "@name " and the cursor text starts after it.
        this.commentMode = 1;
        this.replayingTo = "@" + name + " ";
        this.commentID = commentID;
        EditText commentEditText = (EditText) this.findViewCached(ResourceIds.commentEditText);
        commentEditText.setText(this.replayingTo);
    }

    @Override
    public void onReport(String comment, String commentID) {
        // Puts the box into mode 2, which postComment sends as an edit of commentID, and prefills
        // the box with the existing comment text.
        this.commentMode = 2;
        this.commentID = commentID;
        ((EditText) this.findViewCached(ResourceIds.commentEditText)).setText(comment);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the options menu from the optionmenu_contentupload resource.
        this.getMenuInflater().inflate(R.menu.optionmenu_contentupload, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The close item finishes this screen and then calls ExitHelper.exit(); every item returns
        // true, so all selections count as handled.
        if (item.getItemId() == R.id.close) {
            this.finish();
            ExitHelper.exit();
        }

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewCached call; otherwise lookups return null and
        // nothing can be bound.
        this.setContentView(R.layout.activity_notes_open);
        Toolbar toolbar = (Toolbar) this.findViewCached(ResourceIds.toolbar);
        this.setSupportActionBar(toolbar);
        // pref, comments and the adapter are created before the loads at the end of onCreate,
        // which use all three.
        this.pref = new PrefsStore(this);
        this.comments = new ArrayList<>();
        this.commentsAdapter = new CommentAdapter(this.comments, false, this);
        Intent intent = this.getIntent();
        Uri data = intent.getData();
        // For an incoming link containing the notes path, url becomes "." plus the link's path, so
        // a path of "/notes/42" gives "./notes/42".
        if (data != null && data.toString().contains("social.example/notes/")) {
            try {
                this.url = "." + (new URL(data.toString())).getPath();
            } catch (MalformedURLException errors) {
                errors.printStackTrace();
                ViewUtils.showMessage(NotesOpenActivity.this, "Something went wrong...");
                // finish() does not end onCreate, so the code below still runs with url left at
                // "".
                this.finish();
            }
        } else {
            Intent extrasIntent = this.getIntent();
            Bundle extras = extrasIntent.getExtras();
            if (extras != null) {
                String extraUrl = extras.getString("URL");
                // If extras exist but hold no "URL" string, a NullPointerException is thrown. With
                // no extras at all, url stays "".
                if (extraUrl == null) {
                    throw new NullPointerException();
                }

                this.url = extraUrl;
            }
        }

        RecyclerView recyclerView = (RecyclerView) this.findViewCached(ResourceIds.viewComments);
        CommentAdapter adapter = this.commentsAdapter;

        // The adapter is attached before the loads, so later notifyDataSetChanged calls reach the
        // RecyclerView.
        recyclerView.setAdapter(adapter);
        ((EditText) this.findViewCached(ResourceIds.commentEditText)).addTextChangedListener(
            new NoteCommentWatcher(this)
        );
        ((Button) this.findViewCached(ResourceIds.commentsPostBtn)).setOnClickListener(
            new NotesShareClickListener(0, this)
        );
        ReactButton reactButton = (ReactButton) this.findViewCached(ResourceIds.btnReaction);
        // The picker offers entries 0 to 5 of ReactionTypes.reactions, so a picked reaction's
        // index in that list is the reactionID that sendLike sends.
        Reaction[] array = new Reaction[6];
        array[0] = ReactionTypes.reactions.get(0);
        array[1] = ReactionTypes.reactions.get(1);
        array[2] = ReactionTypes.reactions.get(2);
        array[3] = ReactionTypes.reactions.get(3);
        array[4] = ReactionTypes.reactions.get(4);
        array[5] = ReactionTypes.reactions.get(5);
        reactButton.setReactions(array);

        ((ReactButton) this.findViewCached(ResourceIds.btnReaction)).setReactClickListener(
            new NotesShareClickListener(1, this)
        );
        ((ReactButton) this.findViewCached(ResourceIds.btnReaction)).setReactDismissListener(
            new NoteLongClickListener(this)
        );
        ((ImageButton) this.findViewCached(ResourceIds.btnShare)).setOnClickListener(
            new NotesShareClickListener(2, this)
        );

        // Comments are queued before details, but the two responses may come back in either order.
        this.loadComments(this.url);
        this.loadDetails(this.url);
    }

    public NotesOpenActivity() {
        // These defaults mean a new comment (mode 0), not liked, and no path until onCreate sets
        // one.
        this.viewCount = 0;
        this.likesCount = 0;
        this.commentsCount = 0;
        this.commentMode = 0;
        this.liked = "false";
        this.url = "";
    }

    public static final void sendLike(NotesOpenActivity activity) {
        Intent intent = new Intent("com.galmerix.broadcast.likes");
        intent.putExtra("url", activity.url);
        List<Reaction> reactions = ReactionTypes.reactions;
        ReactButton reactButton = (ReactButton) activity.findViewCached(ResourceIds.btnReaction);
        // indexOf gives the picked reaction's position in ReactionTypes.reactions, or -1 when the
        // button's current reaction is not in that list, which this method treats as removing the
        // reaction.
        int reaction = reactions.indexOf(reactButton.getCurrentReaction());
        int parent = 0;
        // Removing the reaction lowers the count by one, so 5 becomes "4", and sets liked to
        // "false". If parsing fails, parent stays 0 and the result is "-1".
        if (reaction == -1) {
            String s = String.valueOf(activity.likesCount);

            try {
                parent = Integer.parseInt(s);
            } catch (NumberFormatException ignored) {
            }

            String likes = String.valueOf(parent - 1);
            intent.putExtra("likes", likes);
            intent.putExtra("liked", "false");
            intent.putExtra("reaction", reaction);
            intent.putExtra("update", true);
            activity.likesCount = Integer.parseInt(likes);
            TextView txtReactions = (TextView) activity.findViewCached(ResourceIds.txt_reactions);
            txtReactions.setText(ViewUtils.formatReactions(Integer.parseInt(likes)));
            activity.liked = "false";
        } else {
            String liking;
            // Reacting for the first time raises the count, so 5 becomes "6". Changing from one
            // reaction to another while already liked keeps the count as it is.
            if ("false".equals(activity.liked)) {
                String s = String.valueOf(activity.likesCount);

                try {
                    parent = Integer.parseInt(s);
                } catch (NumberFormatException ignored) {
                }

                liking = String.valueOf(parent + 1);
            } else {
                liking = String.valueOf(activity.likesCount);
            }

            intent.putExtra("likes", liking);
            intent.putExtra("liked", "true");
            intent.putExtra("reaction", reaction);
            intent.putExtra("update", true);
            activity.likesCount = Integer.parseInt(liking);
            TextView txtReactions = (TextView) activity.findViewCached(ResourceIds.txt_reactions);
            txtReactions.setText(ViewUtils.formatReactions(Integer.parseInt(liking)));
            activity.liked = "true";
        }

        // The broadcast goes out before the server request, carrying the new count, the liked
        // flag, the reaction index and update=true.
        activity.sendBroadcast(intent);
        String baseUrl = activity.pref.getBaseUrl();
        String token = activity.pref.getToken();
        // The query string is built by hand: url and token are appended as they are, followed by
        // reactionID, which is -1 when the reaction is removed.
        StringBuilder endPoing = new StringBuilder().append(baseUrl).append("v2_like.py?url=");

        endPoing.append(activity.url)
            .append("&token=")
            .append(token)
            .append("&reactionID=");
        String endPoint = endPoing.append(reaction).toString();

        ANRequest.GetRequestBuilder getRequest = new ANRequest.GetRequestBuilder<>(endPoint);
        ANRequest request = new ANRequest<>(getRequest);

        ReplyStatusCallback stringRequestListener = new ReplyStatusCallback();
        // The server's reply is read as a plain string and handed to ReplyStatusCallback.
        request.mResponseType = ResponseType.STRING;
        request.mStringRequestListener = stringRequestListener;
        ANRequestQueue.getInstance().addRequest(request);
    }

    /** The comment box's post button (NotesShareClickListener 0): sends the comment. */
    public static void openComments(NotesOpenActivity activity) {
        postComment(activity);
    }
}
