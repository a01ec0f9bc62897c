/*
 * Shows one community, or one user's profile of posts, as a scrolling list under a collapsing
 * header, with a join or follow button, an upload button, an options menu and a comment sheet for
 * each post. onCreate picks the mode from the launching link or extras: a community id leads to
 * loadCommunityDetails and the details script, and a user id leads to loadContents and the listing
 * script. Scrolling near the end calls loadMoreContents with the last post's timestamp against
 * whichever script matches the mode. The response handlers refill communityDataList, the list
 * dataAdapter was built on, and read the metadata to decide which buttons and menu items appear,
 * recording menu choices in shownItems so that onCreateOptionsMenu can replay them whichever of
 * the two runs first. onPositionChanged records a post's url and position and opens its comment
 * sheet; onEdit and onReport then switch commentMode so the post button sends a reply or an edit
 * instead of a new comment.
 */
package com.galmerix.vukasocial.ui.communities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;
import app.prefs.PrefsStore;
import app.data.post.CommunityPost;
import app.listeners.ActionListener;
import app.social.FollowersDialogFragment;
import app.social.ReportDialogFragment;
import app.model.MenuItem2;
import app.comments.model.CommentAdapter;
import app.comments.model.ThreeStringHolder;
import app.community.ui.CommentPostHandler;
import app.community.ui.ContentAdapter;
import app.community.ui.CommunityDetailsCallback;
import app.community.ui.CommunityListCallback;
import app.event.create.InterestedUser;
import app.image.ReactionTypes;
import com.androidnetworking.common.Priority;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.RequestManager;
import kotlin.text.StringsKt;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.LoginSMSactivity;
import com.galmerix.vukasocial.utils.AppBaseActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommunityContentClickListener;
import kotlin.jvm.internal.Intrinsics;
import util.view.ViewUtils;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.internal.ANRequestQueue;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import cn.jzvd.Jzvd;

/**
 * The content and comment adapters are both constructed with this activity, which implements the
 * ActionListener callbacks onEdit, onReport, onDelete and onPositionChanged. Most fields start
 * null and are filled by onCreate or by the load handlers. Every read goes through an Intrinsics
 * check, so reading a field before it is set throws an exception that names the field instead of
 * failing later with a plain NullPointerException.
 */
public final class CommunityOpenActivity extends AppBaseActivity implements ActionListener {
    /**
     * Built in onCreate over the comments list. It is attached to the sheet's RecyclerView each
     * time onPositionChanged opens a sheet, so one adapter serves every sheet in turn, and
     * loadComments notifies it after refilling the list.
     */
    public CommentAdapter bottomSheetAdapter;
    public ActionListener listener;
    /**
     * Null for a new comment, 1 after onEdit and 2 after onReport. The post button reads it to
     * choose its request: mode 1 sends a reply with parentID, mode 2 sends an edit id, and any
     * other value posts a plain comment. onPositionChanged resets it to null for each newly opened
     * post.
     */
    public Integer commentMode;
    public String replayingTo;
    /**
     * Id of the comment being replied to in mode 1 or edited in mode 2; it is sent as parentID or
     * edit respectively.
     */
    public String commentId;
    /**
     * Url of the post whose comments are open. Comments are fetched, posted and deleted by this
     * url, so onPositionChanged must set it before any of those requests is built.
     */
    public String mPageUrl;
    /**
     * Supplies the base url, token, user id and the fidelity, ecosystem, host and environment
     * values used in requests. It is created in onCreate after the adapter, and before any load
     * starts.
     */
    public PrefsStore pref;
    /**
     * The posts being shown. onCreate builds dataAdapter on this same list object, and each load
     * clears it in place and appends to it instead of replacing it, so the adapter keeps pointing
     * at the current posts.
     */
    public ArrayList<CommunityPost> communityDataList;
    public ContentAdapter dataAdapter;
    /**
     * Set when a community is opened. Its presence selects the details script in loadMoreContents,
     * and the community branch of the report and share menu items.
     */
    public String communityId;
    /**
     * Set when a user profile is opened. When it is non-null the action button follows the user
     * instead of joining a community, and the report item reports the user.
     */
    public String profileUserId;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired,
     * because unregistering a receiver that was never registered throws.
     */
    public BroadcastReceiver likesReceiver;
    public BroadcastReceiver reloadReceiver;
    /**
     * Map from view id to found view, created on the first lookup by _$_findCachedViewById.
     */
    public HashMap _$_findViewCache;
    /**
     * The options menu once onCreateOptionsMenu has run, and null before that. setMenuItemVisible
     * checks it before touching any item.
     */
    public Menu menu;
    /** The menu items the last responses showed, kept for a menu made after them. */
    public final ArrayList<Integer> shownItems = new ArrayList<>();
    /**
     * Keeps the scroll listener from queuing another page request. onCreate starts it false, and
     * loadMoreContents sets it true before building its request.
     */
    public boolean isLoading;
    /**
     * True when the metadata's isPrivate is "1". Share is then left hidden for non-members and for
     * members without admin rights, and the value is passed on as "isPrivate" in communityArgs.
     */
    public boolean privateCommunity;
    /**
     * Extras for CommunityDetailedOpen, built after a community details response has been parsed.
     * Until then the edit menu item does nothing and the header has no click listener.
     */
    public Bundle communityArgs;
    /**
     * Position of the post whose comments are open, set by onPositionChanged. onDelete lowers that
     * post's comment count, and throws if this is still null.
     */
    public Integer selectedPosition;
    /**
     * Input field of the most recently opened comment sheet. onEdit and onReport write into it, so
     * they throw the uninitialized-field exception unless onPositionChanged has opened a sheet
     * first.
     */
    public EditText bottomSheetEditText;
    /**
     * Three-character code taken from the community metadata. The details handler shows upload
     * when charAt(1) is '1' and treats the user as an admin when charAt(2) is '1', so the default
     * of three '0' characters keeps both reads in range before any response arrives.
     */
    public String permissionCode = "000";
    /**
     * Comment rows for the open post. onCreate replaces this list with a new one just before
     * building bottomSheetAdapter on it, and loadComments clears and refills that list in place.
     */
    public ArrayList<MenuItem2> comments = new ArrayList<>();

    /**
     * Requests another page of posts, sending the given timestamp, which the scroll listener takes
     * from the last loaded post. With a communityId the request is a POST to the community details
     * script and its JSON goes to CommunityDetailsCallback. Otherwise it is a GET to the listing
     * script with the same req, fidelity and ecosystem values as loadContents, and its JSON goes
     * to CommunityListCallback. isLoading is set before anything else, so scroll events that
     * arrive while the request is built and queued don't start a second one.
     */
    public static final void loadMoreContents(CommunityOpenActivity activity, String tmsg) {
        ResponseType responseType = ResponseType.JSON_OBJECT;
        activity.isLoading = true;
        ANRequest request;
        JSONObjectRequestListener requestListener;
        if (activity.communityId != null) {
            PrefsStore prefs = activity.pref;
            if (prefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pref");
                throw null;
            }
            // The token, timestamp and community id go in the POST body while fidelity goes in the
            // query string. Compared with loadCommunityDetails, this adds the timestamp and sends
            // no ecosystem.
            String url = Intrinsics.stringPlus(prefs.getBaseUrl(), "v2_get_community_details.py");
            ANRequest.PostRequestBuilder requestBuilder = new ANRequest.PostRequestBuilder<>(url);
            PrefsStore prefs1 = activity.pref;
            if (prefs1 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pref");
                throw null;
            }
            String token = prefs1.getToken();
            requestBuilder.addBodyParameter("token", token);
            requestBuilder.addBodyParameter("timestamp", tmsg);
            PrefsStore prefs2 = activity.pref;
            if (prefs2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pref");
                throw null;
            }
            requestBuilder.addQueryParameter("fidelity", prefs2.getFidelity());
            String id = activity.communityId;
            requestBuilder.addBodyParameter("communityId", id);
            request = new ANRequest<>(requestBuilder);
            requestListener = new CommunityDetailsCallback(activity);
        } else {
            PrefsStore prefs = activity.pref;
            if (prefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pref");
                throw null;
            }
            // Builds the same query as loadContents, plus the timestamp, so the listing script
            // returns the next page of the same profile.
            String url = Intrinsics.stringPlus(prefs.getBaseUrl(), "v5_listContents.py");
            ANRequest.GetRequestBuilder requestBuilder = new ANRequest.GetRequestBuilder<>(url);
            // "req" is built from two fixed digits, the session token and the profile's user id
            StringBuilder builder = new StringBuilder();
            ReactionTypes constants = ReactionTypes.instance;
            StringBuilder builder1 = builder.append(3);
            ReactionTypes constants1 = ReactionTypes.instance;
            StringBuilder builder2 = builder1.append(1);
            PrefsStore prefs1 = activity.pref;
            if (prefs1 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pref");
                throw null;
            }
            // Concatenation order matters here: the two digits, then the token, then
            // profileUserId, all joined with no separator. A null profileUserId is appended as the
            // text "null".
            requestBuilder.addQueryParameter("req", builder2.append(prefs1.getToken()).append(activity.profileUserId).toString());
            PrefsStore prefs2 = activity.pref;
            if (prefs2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pref");
                throw null;
            }
            requestBuilder.addQueryParameter("fidelity", prefs2.getFidelity());
            PrefsStore prefs3 = activity.pref;
            if (prefs3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pref");
                throw null;
            }
            requestBuilder.addQueryParameter("ecosystem", prefs3.getEcosystem());
            requestBuilder.addQueryParameter("timestamp", tmsg);
            request = new ANRequest<>(requestBuilder);
            requestListener = new CommunityListCallback(activity);
        }
        // The response type and listener are set on the request object directly. The request then
        // goes onto the library's shared queue, which runs it off the main thread and reports the
        // result to the listener chosen in the branch above.
        request.mResponseType = responseType;
        request.mJSONObjectRequestListener = requestListener;
        ANRequestQueue.getInstance().addRequest(request);
    }

    /**
     * Opens a bottom sheet with one card per kind of upload. Each card's click goes to a
     * CommunityContentClickListener built from a distinct code between 0 and 10, this activity and
     * the dialog, so that listener can act on the choice and close the sheet. The notes card is
     * shown and given a listener only when a community is open, so a profile page offers the other
     * ten cards.
     */
    public static final void showUploadDialog(CommunityOpenActivity activity) {
        BottomSheetDialog btmDlg = new BottomSheetDialog(activity, 0);
        btmDlg.setContentView(R.layout.community_upload_dialog);
        if (activity.communityId != null) {
            CardView notesUpload = (CardView) btmDlg.findViewById(ResourceIds.notes_upload);
            Intrinsics.checkExpressionValueIsNotNull(notesUpload, "btmDlg.notes_upload");
            ViewUtils.show(notesUpload);
            ((CardView) btmDlg.findViewById(ResourceIds.notes_upload)).setOnClickListener(new CommunityContentClickListener(2, activity, btmDlg));
        }
        ((CardView) btmDlg.findViewById(ResourceIds.image_upload_card)).setOnClickListener(new CommunityContentClickListener(3, activity, btmDlg));
        ((CardView) btmDlg.findViewById(ResourceIds.video_upload_card)).setOnClickListener(new CommunityContentClickListener(4, activity, btmDlg));
        ((CardView) btmDlg.findViewById(ResourceIds.audio_upload_card)).setOnClickListener(new CommunityContentClickListener(5, activity, btmDlg));
        ((CardView) btmDlg.findViewById(ResourceIds.selfi_upload_card)).setOnClickListener(new CommunityContentClickListener(6, activity, btmDlg));
        ((CardView) btmDlg.findViewById(ResourceIds.webpage_upload_card)).setOnClickListener(new CommunityContentClickListener(7, activity, btmDlg));
        ((CardView) btmDlg.findViewById(ResourceIds.blog_upload_card)).setOnClickListener(new CommunityContentClickListener(8, activity, btmDlg));
        ((CardView) btmDlg.findViewById(ResourceIds.take_picture_card)).setOnClickListener(new CommunityContentClickListener(9, activity, btmDlg));
        ((CardView) btmDlg.findViewById(ResourceIds.podcast_upload_card)).setOnClickListener(new CommunityContentClickListener(10, activity, btmDlg));
        ((CardView) btmDlg.findViewById(ResourceIds.advs_upload_card)).setOnClickListener(new CommunityContentClickListener(0, activity, btmDlg));
        ((CardView) btmDlg.findViewById(ResourceIds.pdf_upload_card)).setOnClickListener(new CommunityContentClickListener(1, activity, btmDlg));
        btmDlg.show();
    }

    /**
     * Replaces the comments of the open post with the ones the server returns for pageUrl. The
     * list is cleared and the adapter notified before the request is sent, so the sheet empties at
     * once instead of showing the previous post's comments while this one loads. Network errors
     * are ignored, which leaves the sheet empty. A JSONException is printed, and the comments
     * parsed up to that point stay in the list, but the adapter is not notified of them.
     */
    public final void loadComments(String pageUrl) {
        // A null url throws here, before the current comments are cleared.
        if (pageUrl == null) {
            Intrinsics.checkNotNullParameter(pageUrl, "mPageUrl");
            throw null;
        }
        comments.clear();
        bottomSheetAdapter.notifyDataSetChanged();
        StringBuilder builder = new StringBuilder();
        PrefsStore prefs = pref;
        if (prefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pref");
            throw null;
        }
        String baseUrl = prefs.getBaseUrl();
        if (baseUrl == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // The script name is appended straight onto the base url with no separator, so the base
        // url has to end where a file name can follow.
        String url = builder.append(baseUrl).append("retrieveComments.py").toString();
        ANRequest.GetRequestBuilder requestBuilder = new ANRequest.GetRequestBuilder<>(url);
        requestBuilder.addQueryParameter("url", pageUrl);
        requestBuilder.setPriority(Priority.HIGH);
        ANRequest request = new ANRequest<>(requestBuilder);
        JSONObjectRequestListener commentsListener = new JSONObjectRequestListener() {
            @Override
            public void onError(ANError anError) {
                if (anError == null) {
                    Intrinsics.checkNotNullParameter(anError, "anError");
                    throw null;
                }
            }

            @Override
            public void onResponse(JSONObject response) {
                if (response == null) {
                    Intrinsics.checkNotNullParameter(response, "response");
                    throw null;
                }
                try {
                    RecyclerView.Adapter adapter;
                    // A body of exactly "{}" means the post has no comments; the handler skips
                    // parsing and only notifies the adapter so the emptied list is drawn.
                    if (!Intrinsics.areEqual(response.toString(), "{}")) {
                        // Top-level comments sit in an array under key "0". Each entry must have
                        // every key read below, or getString throws and parsing stops at that
                        // entry.
                        JSONArray jsonArray = response.getJSONArray("0");
                        int length = jsonArray.length();
                        for (int index = 0; index < length; index++) {
                            JSONObject commentJson = jsonArray.getJSONObject(index);
                            String comment = commentJson.getString("comment");
                            String name = commentJson.getString("name");
                            String userID = commentJson.getString("userID");
                            String avatar = commentJson.getString("avatar");
                            JSONObject repliesJson = commentJson.getJSONObject("replies");
                            String time = commentJson.getString("time");
                            String commentID = commentJson.getString("commentID");
                            ArrayList<MenuItem2> replies = new ArrayList<>();
                            // A replies value of "{}" leaves the reply list empty. Otherwise its
                            // replies sit in an array under key "1" and are parsed with the same
                            // keys as a top-level comment.
                            if (!Intrinsics.areEqual(repliesJson.toString(), "{}")) {
                                JSONArray replyArray = repliesJson.getJSONArray("1");
                                int replyCount = replyArray.length();
                                for (int replyIndex = 0; replyIndex < replyCount; replyIndex++) {
                                    JSONObject replyJson = replyArray.getJSONObject(replyIndex);
                                    String commentR = replyJson.getString("comment");
                                    String nameR = replyJson.getString("name");
                                    String userIDR = replyJson.getString("userID");
                                    String avatarR = replyJson.getString("avatar");
                                    String timeR = replyJson.getString("time");
                                    String commentIDR = replyJson.getString("commentID");
                                    Intrinsics.checkExpressionValueIsNotNull(commentR, "commentR");
                                    Intrinsics.checkExpressionValueIsNotNull(nameR, "nameR");
                                    Intrinsics.checkExpressionValueIsNotNull(userIDR, "userIDR");
                                    Intrinsics.checkExpressionValueIsNotNull(avatarR, "avatarR");
                                    // Replies pass null in the slot where a top-level comment
                                    // passes its reply list, so replies only ever go one level
                                    // deep.
                                    replies.add(new MenuItem2(commentR, nameR, userIDR, avatarR, null, timeR,
                                            commentIDR));
                                }
                            }
                            ArrayList<MenuItem2> commentList = CommunityOpenActivity.this.comments;
                            Intrinsics.checkExpressionValueIsNotNull(comment, "comment");
                            Intrinsics.checkExpressionValueIsNotNull(name, "name");
                            Intrinsics.checkExpressionValueIsNotNull(userID, "userID");
                            Intrinsics.checkExpressionValueIsNotNull(avatar, "avatar");
                            // Each comment is added with its own replies list. The adapter is told
                            // about the whole batch once, after the loop finishes.
                            commentList.add(new MenuItem2(comment, name, userID, avatar, replies, time, commentID));
                        }
                        adapter = CommunityOpenActivity.this.bottomSheetAdapter;
                        if (adapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("bottomSheetAdapter");
                            throw null;
                        }
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    adapter = CommunityOpenActivity.this.bottomSheetAdapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bottomSheetAdapter");
                        throw null;
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        };
        request.mResponseType = ResponseType.JSON_OBJECT;
        request.mJSONObjectRequestListener = commentsListener;
        ANRequestQueue.getInstance().addRequest(request);
    }

    /**
     * Starts a fresh load of one community: it shows the shimmer placeholder, empties the post
     * list, and posts communityId and the token to the details script. The response fills the
     * posts and the header, sets permissionCode and privateCommunity, shows or hides the join and
     * upload buttons and the menu items, and builds communityArgs for the details screen. On
     * failure the placeholder and both buttons are hidden. A 401 status also sends the user to
     * LoginSMSactivity and finishes this screen.
     */
    public final void loadCommunityDetails() {
        ShimmerFrameLayout animationLayout = (ShimmerFrameLayout) _$_findCachedViewById(ResourceIds.animation_layout);
        Intrinsics.checkExpressionValueIsNotNull(animationLayout, "animation_layout");
        ViewUtils.show(animationLayout);
        ArrayList<CommunityPost> list = communityDataList;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("communityDataList");
            throw null;
        }
        list.clear();
        // The adapter is notified only if it exists. In onCreate it is always built before this
        // method runs, so the list shown on screen is blank while the request is in flight.
        if (dataAdapter != null) {
            dataAdapter.notifyDataSetChanged();
        }
        PrefsStore prefs = pref;
        if (prefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pref");
            throw null;
        }
        String url = Intrinsics.stringPlus(prefs.getBaseUrl(), "v2_get_community_details.py");
        ANRequest.PostRequestBuilder requestBuilder = new ANRequest.PostRequestBuilder<>(url);
        String id = communityId;
        requestBuilder.addBodyParameter("communityId", id);
        PrefsStore prefs1 = pref;
        if (prefs1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pref");
            throw null;
        }
        String token = prefs1.getToken();
        requestBuilder.addBodyParameter("token", token);
        PrefsStore prefs2 = pref;
        if (prefs2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pref");
            throw null;
        }
        // Ecosystem and fidelity go in the query string while the community id and token go in the
        // body.
        requestBuilder.addQueryParameter("ecosystem", prefs2.getEcosystem());
        PrefsStore prefs3 = pref;
        if (prefs3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pref");
            throw null;
        }
        requestBuilder.addQueryParameter("fidelity", prefs3.getFidelity());
        ANRequest request = new ANRequest<>(requestBuilder);
        JSONObjectRequestListener detailsListener = new JSONObjectRequestListener() {
            @Override
            public void onError(ANError anError) {
                if (anError == null) {
                    Intrinsics.checkNotNullParameter(anError, "anError");
                    throw null;
                }
                // On any error the placeholder and both floating buttons are hidden, so the user
                // can neither join nor upload on a page that failed to load.
                ShimmerFrameLayout layout = (ShimmerFrameLayout) CommunityOpenActivity.this.
                        _$_findCachedViewById(ResourceIds.animation_layout);
                Intrinsics.checkExpressionValueIsNotNull(layout, "animation_layout");
                ViewUtils.hide(layout);
                ((FloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.uploadContent)).hide();
                ((ExtendedFloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.actionJoin)).hide();
                // Status 401 shows the logged_from_other_device message, opens LoginSMSactivity
                // and finishes this activity. Other errors leave the emptied page as it is.
                if (anError.getErrorCode() == 401) {
                    Activity activity = CommunityOpenActivity.this;
                    String string = activity.getString(R.string.logged_from_other_device);
                    Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.logged_from_other_device)");
                    ViewUtils.showMessage(activity, string);
                    Intent intent = new Intent(CommunityOpenActivity.this, LoginSMSactivity.class);
                    CommunityOpenActivity.this.startActivity(intent);
                    CommunityOpenActivity.this.finish();
                }
            }

            @Override
            public void onResponse(JSONObject response) {
                Intrinsics.checkParameterIsNotNull(response, "response");
                try {
                    // Every post in the "data" array is parsed into a CommunityPost and appended
                    // to the shared list. A key read with getString, getInt or getBoolean is
                    // required: if it is absent, a JSONException skips the rest of the handler,
                    // including setItems and all the header and button updates, and the catch
                    // block only hides the placeholder.
                    JSONArray jsonArray = response.getJSONArray("data");
                    int length = jsonArray.length();
                    for (int index = 0; index < length; index++) {
                        JSONObject data = jsonArray.getJSONObject(index);
                        ArrayList<CommunityPost> posts = CommunityOpenActivity.this.getCommunityDataList();
                        int postId = data.getInt("id");
                        String name = data.getString("name");
                        Intrinsics.checkExpressionValueIsNotNull(name, "data.getString(\"name\")");
                        String postTime = data.getString("postTime");
                        Intrinsics.checkExpressionValueIsNotNull(postTime, "data.getString(\"postTime\")");
                        String avatar = data.getString("avatar");
                        Intrinsics.checkExpressionValueIsNotNull(avatar, "data.getString(\"avatar\")");
                        String image = data.getString("image");
                        Intrinsics.checkExpressionValueIsNotNull(image, "data.getString(\"image\")");
                        String description = data.getString("description");
                        Intrinsics.checkExpressionValueIsNotNull(description, "data.getString(\"description\")");
                        String url = data.getString("url");
                        Intrinsics.checkExpressionValueIsNotNull(url, "data.getString(\"url\")");
                        String userID = data.getString("userID");
                        String type = data.getString("type");
                        Intrinsics.checkExpressionValueIsNotNull(type, "data.getString(\"type\")");
                        String liked = data.getString("liked");
                        String likes = data.getString("likes");
                        String views = data.getString("views");
                        Intrinsics.checkExpressionValueIsNotNull(views, "data.getString(\"views\")");
                        String published = data.getString("published");
                        Intrinsics.checkExpressionValueIsNotNull(published, "data.getString(\"published\")");
                        boolean friendStatus = data.getBoolean("friendStatus");
                        String images = data.getString("image");
                        Intrinsics.checkExpressionValueIsNotNull(images, "data.getString(\"image\")");
                        String tags = data.getString("tags");
                        Intrinsics.checkExpressionValueIsNotNull(tags, "data.getString(\"tags\")");
                        String isBusiness = data.getString("isBusiness");
                        Intrinsics.checkExpressionValueIsNotNull(isBusiness, "data.getString(\"isBusiness\")");
                        int commentCount;
                        // An empty commentCount string counts as 0. Any other value is parsed as a
                        // decimal number, so "12" gives 12.
                        if (Intrinsics.areEqual(data.getString("commentCount"), "")) {
                            commentCount = 0;
                        } else {
                            String commentCountText = data.getString("commentCount");
                            Intrinsics.checkExpressionValueIsNotNull(commentCountText, "data.getString(\"commentCount\")");
                            commentCount = Integer.parseInt(commentCountText);
                        }
                        String phone = data.getString("phone");
                        Intrinsics.checkExpressionValueIsNotNull(phone, "data.getString(\"phone\")");
                        String isAd = data.getString("isAd");
                        Intrinsics.checkExpressionValueIsNotNull(isAd, "data.getString(\"isAd\")");
                        int subscribedCount;
                        if (Intrinsics.areEqual(data.getString("subscribedCount"), "")) {
                            subscribedCount = 0;
                        } else {
                            String subscribedCountText = data.getString("subscribedCount");
                            Intrinsics.checkExpressionValueIsNotNull(subscribedCountText, "data.getString(\"subscribedCount\")");
                            subscribedCount = Integer.parseInt(subscribedCountText);
                        }
                        String language = data.getString("language");
                        Intrinsics.checkExpressionValueIsNotNull(language, "data.getString(\"language\")");
                        String location = data.getString("location");
                        Intrinsics.checkExpressionValueIsNotNull(location, "data.getString(\"location\")");
                        String communityName;
                        // communityName, communityUrl, communityId, communityThumb and
                        // permissionCode are optional, and each becomes "" when its key is absent.
                        if (data.has("communityName")) {
                            communityName = data.getString("communityName");
                        } else {
                            communityName = "";
                        }
                        Intrinsics.checkExpressionValueIsNotNull(communityName,
                                "if (data.has(\"communityN\u2026(\"communityName\") else \"\"");
                        String communityUrl;
                        if (data.has("communityUrl")) {
                            communityUrl = data.getString("communityUrl");
                        } else {
                            communityUrl = "";
                        }
                        Intrinsics.checkExpressionValueIsNotNull(communityUrl,
                                "if (data.has(\"communityU\u2026g(\"communityUrl\") else \"\"");
                        String postType = data.getString("postType");
                        Intrinsics.checkExpressionValueIsNotNull(postType, "data.getString(\"postType\")");
                        String postCommunityId;
                        if (data.has("communityId")) {
                            postCommunityId = data.getString("communityId");
                        } else {
                            postCommunityId = "";
                        }
                        Intrinsics.checkExpressionValueIsNotNull(postCommunityId,
                                "if (data.has(\"communityI\u2026ng(\"communityId\") else \"\"");
                        String communityThumb;
                        if (data.has("communityThumb")) {
                            communityThumb = data.getString("communityThumb");
                        } else {
                            communityThumb = "";
                        }
                        Intrinsics.checkExpressionValueIsNotNull(communityThumb,
                                "if (data.has(\"communityT\u2026\"communityThumb\") else \"\"");
                        String postTimeRaw = data.getString("postTimeRaw");
                        Intrinsics.checkExpressionValueIsNotNull(postTimeRaw, "data.getString(\"postTimeRaw\")");
                        String postPermissionCode;
                        if (data.has("permissionCode")) {
                            postPermissionCode = data.getString("permissionCode");
                        } else {
                            postPermissionCode = "";
                        }
                        Intrinsics.checkExpressionValueIsNotNull(postPermissionCode,
                                "if(data.has(\"permissionC\u2026\"permissionCode\") else \"\"");
                        // ispromoted and pinned default to false and reactionID to 0 when absent.
                        // A post counts as verified only when the key is present and its integer
                        // value is exactly 1.
                        boolean isPromoted = data.has("ispromoted") ? data.getBoolean("ispromoted") : false;
                        int reactionId = data.has("reactionID") ? data.getInt("reactionID") : 0;
                        boolean verified = data.has("verified") && data.getInt("verified") == 1;
                        boolean pinned = data.has("pinned") ? data.getBoolean("pinned") : false;
                        posts.add(new CommunityPost(postId, name, postTime, avatar, image,
                                description, url, userID, type, liked, likes, views,
                                published, friendStatus, images, tags, isBusiness, commentCount, phone,
                                isAd, subscribedCount, false, language, location, communityName, communityUrl,
                                postType, postCommunityId, communityThumb, postTimeRaw, postPermissionCode,
                                isPromoted, reactionId, verified, pinned));
                    }
                    // The metadata object describes the community itself. Its verified value must
                    // be the string "1" for the badge to show; any other value, or no key at all,
                    // hides the badge.
                    JSONObject metadata = response.getJSONObject("metadata");
                    ImageView verifiedView;
                    if (metadata.has("verified")) {
                        if (Intrinsics.areEqual(metadata.getString("verified"), "1")) {
                            ImageView shownView = (ImageView) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.isverified);
                            Intrinsics.checkExpressionValueIsNotNull(shownView, "isverified");
                            ViewUtils.show(shownView);
                        } else {
                            verifiedView = (ImageView) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.isverified);
                            Intrinsics.checkExpressionValueIsNotNull(verifiedView, "isverified");
                            ViewUtils.hide(verifiedView);
                        }
                    } else {
                        verifiedView = (ImageView) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.isverified);
                        Intrinsics.checkExpressionValueIsNotNull(verifiedView, "isverified");
                        ViewUtils.hide(verifiedView);
                    }
                    TextView descriptionView = (TextView) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.communityActivityDesc);
                    Intrinsics.checkExpressionValueIsNotNull(descriptionView, "communityActivityDesc");
                    descriptionView.setText(metadata.getString("description"));
                    // isPrivate must be exactly "1" for the community to count as private.
                    CommunityOpenActivity.this.setPrivateCommunity(Intrinsics.areEqual(metadata.getString("isPrivate"),
                            "1"));
                    CommunityOpenActivity activity = CommunityOpenActivity.this;
                    String code = metadata.getString("permissionCode");
                    Intrinsics.checkExpressionValueIsNotNull(code, "metadata.getString(\"permissionCode\")");
                    activity.setPermissionCode(code);
                    boolean isAdmin;
                    // Admin rights from the permission code: with "011", charAt(2) is '1' and
                    // isAdmin starts true. The member branches below may still turn it to true,
                    // and its final value is what goes into communityArgs.
                    if (CommunityOpenActivity.this.getPermissionCode().charAt(2) == '1') {
                        isAdmin = true;
                    } else {
                        isAdmin = false;
                    }
                    TextView membersCountView = (TextView) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.communityActivityMembersCount);
                    Intrinsics.checkExpressionValueIsNotNull(membersCountView, "communityActivityMembersCount");
                    membersCountView.setText(metadata.getString("memberCount"));
                    RequestManager glide = Glide.with(CommunityOpenActivity.this.getApplicationContext());
                    String baseUrl = CommunityOpenActivity.this.getPref().getBaseUrl();
                    String communityAvatar = metadata.getString("avatar");
                    Intrinsics.checkExpressionValueIsNotNull(communityAvatar, "metadata.getString(\"avatar\")");
                    // The first '.' in the avatar path is removed before the path is appended to
                    // the base url, so "./img/c.png" becomes "/img/c.png". The same stripped path
                    // goes into communityArgs as cAvatar.
                    glide.load(Intrinsics.stringPlus(baseUrl, StringsKt.replaceFirst(communityAvatar, ".", "", false)))
                            .into((ImageView) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.communityAvatar));
                    // The adapter gets the refilled list only after every post has parsed; a parse
                    // failure above never reaches this line.
                    CommunityOpenActivity.this.getDataAdapter().setItems(CommunityOpenActivity.this.getCommunityDataList());
                    // Visibility rules: a member whom the metadata flags with isAdmin "true" gets
                    // edit, delete and share plus upload. Other members differ on whether
                    // charAt(2) of the permission code is '1'. A non-member gets report, share if
                    // the community is public, and the join button. The branches for the flagged
                    // admin and for an admin by permission code do not hide the other items first,
                    // so items shown earlier stay visible.
                    if (Intrinsics.areEqual(metadata.getString("isMember"), "1")) {
                        if (Intrinsics.areEqual(metadata.getString("isAdmin"), "true")) {
                            CommunityOpenActivity.updateMenuItem(CommunityOpenActivity.this, R.id.edit);
                            CommunityOpenActivity.updateMenuItem(CommunityOpenActivity.this, R.id.delete);
                            CommunityOpenActivity.updateMenuItem(CommunityOpenActivity.this, R.id.share);
                            ((ExtendedFloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.actionJoin))
                                    .hide();
                            ((FloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.uploadContent))
                                    .show();
                            isAdmin = true;
                        } else if (!isAdmin) {
                            // A member with no admin rights of either kind: every item is hidden,
                            // then leave and report are shown, plus share when the community is
                            // public. Upload is shown only when charAt(1) of the permission code
                            // is '1'.
                            CommunityOpenActivity.updateMenuItem(CommunityOpenActivity.this, -1);
                            if (CommunityOpenActivity.this.getPermissionCode().charAt(1) == '1') {
                                ((FloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.uploadContent))
                                        .show();
                            }
                            ((ExtendedFloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.actionJoin))
                                    .hide();
                            CommunityOpenActivity.updateMenuItem(CommunityOpenActivity.this, R.id.leave);
                            CommunityOpenActivity.updateMenuItem(CommunityOpenActivity.this, R.id.report);
                            if (!CommunityOpenActivity.this.getPrivateCommunity()) {
                                CommunityOpenActivity.updateMenuItem(CommunityOpenActivity.this, R.id.share);
                            }
                        } else {
                            // The permission code gives admin rights but the metadata's isAdmin is
                            // not "true": edit, share and report are shown, but not delete, and
                            // upload again depends on charAt(1).
                            CommunityOpenActivity.updateMenuItem(CommunityOpenActivity.this, R.id.edit);
                            CommunityOpenActivity.updateMenuItem(CommunityOpenActivity.this, R.id.share);
                            CommunityOpenActivity.updateMenuItem(CommunityOpenActivity.this, R.id.report);
                            ((ExtendedFloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.actionJoin))
                                    .hide();
                            if (CommunityOpenActivity.this.getPermissionCode().charAt(1) == '1') {
                                ((FloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.uploadContent))
                                        .show();
                            }
                            isAdmin = true;
                        }
                    } else {
                        // A non-member: all items are hidden, then report is shown. Join is
                        // offered and upload is hidden, and share is shown only when the community
                        // is public.
                        CommunityOpenActivity.updateMenuItem(CommunityOpenActivity.this, -1);
                        CommunityOpenActivity.updateMenuItem(CommunityOpenActivity.this, R.id.report);
                        ((ExtendedFloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.actionJoin))
                                .show();
                        ((FloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.uploadContent))
                                .hide();
                        if (!CommunityOpenActivity.this.getPrivateCommunity()) {
                            CommunityOpenActivity.updateMenuItem(CommunityOpenActivity.this, R.id.share);
                        }
                    }
                    // The details screen receives the name, the stripped avatar path, the
                    // description, the isAdmin and isPrivate flags as "true" or "false" strings,
                    // and the community id.
                    if (CommunityOpenActivity.this.getCommunityId() != null) {
                        CommunityOpenActivity.this.setCommunityArgs(new Bundle());
                        Bundle bundle = CommunityOpenActivity.this.getCommunityArgs();
                        if (bundle == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        bundle.putString("cName", metadata.getString("communityName"));
                        Bundle bundle1 = CommunityOpenActivity.this.getCommunityArgs();
                        if (bundle1 == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        String avatarPath = metadata.getString("avatar");
                        Intrinsics.checkExpressionValueIsNotNull(avatarPath, "metadata.getString(\"avatar\")");
                        bundle1.putString("cAvatar", StringsKt.replaceFirst(avatarPath, ".", "", false));
                        Bundle bundle2 = CommunityOpenActivity.this.getCommunityArgs();
                        if (bundle2 == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        bundle2.putString("cDesc", metadata.getString("description"));
                        Bundle bundle3 = CommunityOpenActivity.this.getCommunityArgs();
                        if (bundle3 == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        bundle3.putString("isAdmin", String.valueOf(isAdmin));
                        Bundle bundle4 = CommunityOpenActivity.this.getCommunityArgs();
                        if (bundle4 == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        bundle4.putString("isPrivate",
                                String.valueOf(CommunityOpenActivity.this.getPrivateCommunity()));
                        Bundle bundle5 = CommunityOpenActivity.this.getCommunityArgs();
                        if (bundle5 == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        bundle5.putString("cId", CommunityOpenActivity.this.getCommunityId());
                        ((AppBarLayout) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.appbar))
                                .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                // Tapping the header opens CommunityDetailedOpen with the same
                                // extras that the edit menu item passes.
                                Intent intent = new Intent(CommunityOpenActivity.this,
                                        CommunityDetailedOpen.class);
                                Bundle args = CommunityOpenActivity.this.communityArgs;
                                if (args == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                                intent.putExtras(args);
                                CommunityOpenActivity.this.startActivity(intent);
                            }
                        });
                    }
                    if (metadata.has("instructor")) {
                        ArrayList instructors = new ArrayList<>();
                        ArrayList placeholders = new ArrayList<>();
                        String instructor = metadata.getString("instructor");
                        Intrinsics.checkExpressionValueIsNotNull(instructor, "metadata.getString(\"instructor\")");
                        instructors.add(new ThreeStringHolder("123", instructor, ""));
                        placeholders.add(new ThreeStringHolder("123", "abcde", ""));
                        placeholders.add(new ThreeStringHolder("123", "abcde", ""));
                        placeholders.add(new ThreeStringHolder("123", "abcde", ""));
                        placeholders.add(new ThreeStringHolder("123", "abcde", ""));
                        placeholders.add(new ThreeStringHolder("123", "abcde", ""));
                        placeholders.add(new ThreeStringHolder("123", "abcde", ""));
                    }
                    ShimmerFrameLayout layout;
                    if (!CommunityOpenActivity.this.getCommunityDataList().isEmpty()) {
                        layout = (ShimmerFrameLayout) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.animation_layout);
                        Intrinsics.checkExpressionValueIsNotNull(layout, "animation_layout");
                    } else {
                        layout = (ShimmerFrameLayout) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.animation_layout);
                        Intrinsics.checkExpressionValueIsNotNull(layout, "animation_layout");
                    }
                    // The placeholder is hidden once parsing has finished, whether or not any
                    // posts came back.
                    ViewUtils.hide(layout);
                } catch (JSONException e1) {
                    // A JSONException leaves any posts parsed so far in the shared list, but
                    // without a setItems call, and only hides the placeholder.
                    e1.printStackTrace();
                    ShimmerFrameLayout layout = (ShimmerFrameLayout) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.animation_layout);
                    Intrinsics.checkExpressionValueIsNotNull(layout, "animation_layout");
                    ViewUtils.hide(layout);
                }
            }
        };
        request.mResponseType = ResponseType.JSON_OBJECT;
        request.mJSONObjectRequestListener = detailsListener;
        ANRequestQueue.getInstance().addRequest(request);
    }

    @Override
    public void onEdit(String commentID, String replayingTo) {
        if (commentID == null) {
            Intrinsics.checkNotNullParameter(commentID, "commentID");
            throw null;
        }
        if (replayingTo == null) {
            Intrinsics.checkNotNullParameter(replayingTo, "replayingTo");
            throw null;
        }
        ReactionTypes constants = ReactionTypes.instance;
        commentMode = 1;
        String mention = "@" + replayingTo + " ";
        this.replayingTo = mention;
        this.commentId = commentID;
        EditText editText = this.bottomSheetEditText;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bottomSheetEditText");
            throw null;
        }
        editText.setText(mention);
    }

    /**
     * Starts a fresh load of a user profile: it shows the placeholder, empties the list, and
     * requests the listing script with req, fidelity and ecosystem. The response fills the posts
     * and the header, builds the member list behind the members count, and sets the menu and the
     * follow button from the metadata's subscribed flag. Errors and 401 are handled as in
     * loadCommunityDetails, except that the floating buttons are left as they are.
     */
    public final void loadContents() {
        ShimmerFrameLayout animationLayout = (ShimmerFrameLayout) _$_findCachedViewById(ResourceIds.animation_layout);
        Intrinsics.checkExpressionValueIsNotNull(animationLayout, "animation_layout");
        ViewUtils.show(animationLayout);
        ArrayList<CommunityPost> list = communityDataList;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("communityDataList");
            throw null;
        }
        list.clear();
        if (dataAdapter != null) {
            dataAdapter.notifyDataSetChanged();
        }
        PrefsStore prefs = pref;
        if (prefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pref");
            throw null;
        }
        String url = Intrinsics.stringPlus(prefs.getBaseUrl(), "v5_listContents.py");
        ANRequest.GetRequestBuilder requestBuilder = new ANRequest.GetRequestBuilder<>(url);
        StringBuilder builder = new StringBuilder();
        ReactionTypes constants = ReactionTypes.instance;
        StringBuilder builder1 = builder.append(3);
        ReactionTypes constants1 = ReactionTypes.instance;
        StringBuilder builder2 = builder1.append(1);
        PrefsStore prefs1 = pref;
        if (prefs1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pref");
            throw null;
        }
        // req is the two fixed digits followed by the token and the profile's user id, joined with
        // no separator, exactly as loadMoreContents builds it for the same profile.
        requestBuilder.addQueryParameter("req", builder2.append(prefs1.getToken()).append(profileUserId).toString());
        PrefsStore prefs2 = pref;
        if (prefs2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pref");
            throw null;
        }
        requestBuilder.addQueryParameter("fidelity", prefs2.getFidelity());
        PrefsStore prefs3 = pref;
        if (prefs3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pref");
            throw null;
        }
        requestBuilder.addQueryParameter("ecosystem", prefs3.getEcosystem());
        ANRequest request = new ANRequest<>(requestBuilder);
        JSONObjectRequestListener contentsListener = new JSONObjectRequestListener() {
            @Override
            public void onError(ANError anError) {
                if (anError == null) {
                    Intrinsics.checkNotNullParameter(anError, "anError");
                    throw null;
                }
                ShimmerFrameLayout layout = (ShimmerFrameLayout) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.animation_layout);
                Intrinsics.checkExpressionValueIsNotNull(layout, "animation_layout");
                ViewUtils.hide(layout);
                if (anError.getErrorCode() == 401) {
                    Activity activity = CommunityOpenActivity.this;
                    String string = activity.getString(R.string.logged_from_other_device);
                    Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.logged_from_other_device)");
                    ViewUtils.showMessage(activity, string);
                    Intent intent = new Intent(CommunityOpenActivity.this, LoginSMSactivity.class);
                    CommunityOpenActivity.this.startActivity(intent);
                    CommunityOpenActivity.this.finish();
                }
            }

            @Override
            public void onResponse(JSONObject response) {
                if (response == null) {
                    Intrinsics.checkNotNullParameter(response, "response");
                    throw null;
                }
                try {
                    // Profile posts use other key names than community posts: uploadTime,
                    // thumbnail, images, comments and subscribers. Keys read directly are
                    // required, and a JSONException from any of them skips the rest of the
                    // handler, as in the details handler.
                    JSONArray jsonArray = response.getJSONArray("data");
                    int length = jsonArray.length();
                    for (int index = 0; index < length; index++) {
                        JSONObject newsFeed = jsonArray.getJSONObject(index);
                        ArrayList<CommunityPost> posts = CommunityOpenActivity.this.getCommunityDataList();
                        int postId = newsFeed.getInt("id");
                        String name = newsFeed.getString("name");
                        Intrinsics.checkExpressionValueIsNotNull(name, "newsFeed.getString(\"name\")");
                        String uploadTime = newsFeed.getString("uploadTime");
                        Intrinsics.checkExpressionValueIsNotNull(uploadTime, "newsFeed.getString(\"uploadTime\")");
                        String avatar = newsFeed.getString("avatar");
                        Intrinsics.checkExpressionValueIsNotNull(avatar, "newsFeed.getString(\"avatar\")");
                        String thumbnail = newsFeed.getString("thumbnail");
                        Intrinsics.checkExpressionValueIsNotNull(thumbnail, "newsFeed.getString(\"thumbnail\")");
                        String description = newsFeed.getString("description");
                        Intrinsics.checkExpressionValueIsNotNull(description, "newsFeed.getString(\"description\")");
                        String url = newsFeed.getString("url");
                        Intrinsics.checkExpressionValueIsNotNull(url, "newsFeed.getString(\"url\")");
                        String userID = newsFeed.getString("userID");
                        String type = newsFeed.getString("type");
                        Intrinsics.checkExpressionValueIsNotNull(type, "newsFeed.getString(\"type\")");
                        String liked = newsFeed.getString("liked");
                        String likes = newsFeed.getString("likes");
                        String views = newsFeed.getString("views");
                        Intrinsics.checkExpressionValueIsNotNull(views, "newsFeed.getString(\"views\")");
                        String published = newsFeed.getString("published");
                        Intrinsics.checkExpressionValueIsNotNull(published, "newsFeed.getString(\"published\")");
                        String images = newsFeed.getString("images");
                        Intrinsics.checkExpressionValueIsNotNull(images, "newsFeed.getString(\"images\")");
                        String tags = newsFeed.getString("tags");
                        Intrinsics.checkExpressionValueIsNotNull(tags, "newsFeed.getString(\"tags\")");
                        String business;
                        // business defaults to "0" and isAd to "false" when absent. lang, loc,
                        // link and timestamp become "" both when the key is absent and when its
                        // value is JSON null.
                        if (newsFeed.has("business")) {
                            business = newsFeed.getString("business");
                        } else {
                            business = "0";
                        }
                        Intrinsics.checkExpressionValueIsNotNull(business, "if (newsFeed.has(\"busine\u2026ring(\"business\") else \"0\"");
                        int commentCount = newsFeed.has("comments") ? newsFeed.getInt("comments") : 0;
                        String phone;
                        if (newsFeed.has("phone")) {
                            phone = newsFeed.getString("phone");
                        } else {
                            phone = "";
                        }
                        Intrinsics.checkExpressionValueIsNotNull(phone, "if (newsFeed.has(\"phone\"\u2026etString(\"phone\") else \"\"");
                        String isAd;
                        if (newsFeed.has("isAd")) {
                            isAd = newsFeed.getString("isAd");
                        } else {
                            isAd = "false";
                        }
                        Intrinsics.checkExpressionValueIsNotNull(isAd, "if (newsFeed.has(\"isAd\")\u2026ring(\"isAd\") else \"false\"");
                        int subscribers = newsFeed.has("subscribers") ? newsFeed.getInt("subscribers") : 0;
                        String lang;
                        if (newsFeed.has("lang") && !newsFeed.isNull("lang")) {
                            lang = newsFeed.getString("lang");
                        } else {
                            lang = "";
                        }
                        Intrinsics.checkExpressionValueIsNotNull(lang, "if ((newsFeed.has(\"lang\"\u2026getString(\"lang\") else \"\"");
                        String loc;
                        if (newsFeed.has("loc") && !newsFeed.isNull("loc")) {
                            loc = newsFeed.getString("loc");
                        } else {
                            loc = "";
                        }
                        Intrinsics.checkExpressionValueIsNotNull(loc, "if ((newsFeed.has(\"loc\")\u2026.getString(\"loc\") else \"\"");
                        String link;
                        if (newsFeed.has("link") && !newsFeed.isNull("link")) {
                            link = newsFeed.getString("link");
                        } else {
                            link = "";
                        }
                        Intrinsics.checkExpressionValueIsNotNull(link, "if ((newsFeed.has(\"link\"\u2026getString(\"link\") else \"\"");
                        String timestamp;
                        if (newsFeed.has("timestamp") && !newsFeed.isNull("timestamp")) {
                            timestamp = newsFeed.getString("timestamp");
                        } else {
                            timestamp = "";
                        }
                        Intrinsics.checkExpressionValueIsNotNull(timestamp, "if ((newsFeed.has(\"times\u2026ring(\"timestamp\") else \"\"");
                        String postPermissionCode;
                        if (newsFeed.has("permissionCode")) {
                            postPermissionCode = newsFeed.getString("permissionCode");
                        } else {
                            postPermissionCode = "";
                        }
                        Intrinsics.checkExpressionValueIsNotNull(postPermissionCode, "if(newsFeed.has(\"permiss\u2026\"permissionCode\") else \"\"");
                        boolean isPromoted = newsFeed.has("ispromoted") ? newsFeed.getBoolean("ispromoted") : false;
                        // liked doubles as the reaction id: "false" gives 0, and any other value
                        // is read as an integer, so "3" gives reaction 3.
                        int reactionId = !Intrinsics.areEqual(newsFeed.getString("liked"), "false") ? newsFeed.getInt("liked") : 0;
                        boolean verified = newsFeed.has("verified") && newsFeed.getInt("verified") == 1;
                        // Profile posts fill the community-only slots with fixed values: friend
                        // status true, an empty community name, link in the community url slot,
                        // postType "friends", an empty community id and thumbnail, and timestamp
                        // in the slot where the details handler puts postTimeRaw. The trailing 0
                        // and 4 go to a longer constructor.
                        posts.add(new CommunityPost(postId, name, uploadTime, avatar, thumbnail, description, url, userID,
                                type, liked, likes, views, published, true, images, tags, business, commentCount,
                                phone, isAd, subscribers, false, lang, loc, "", link, "friends", "", "",
                                timestamp, postPermissionCode, isPromoted, reactionId, verified, false, 0, 4));
                    }
                    JSONObject metadata = response.getJSONObject("metadata");
                    ImageView verifiedView;
                    if (metadata.has("verified")) {
                        if (Intrinsics.areEqual(metadata.getString("verified"), "1")) {
                            ImageView shownView = (ImageView) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.isverified);
                            Intrinsics.checkExpressionValueIsNotNull(shownView, "isverified");
                            ViewUtils.show(shownView);
                        } else {
                            verifiedView = (ImageView) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.isverified);
                            Intrinsics.checkExpressionValueIsNotNull(verifiedView, "isverified");
                            ViewUtils.hide(verifiedView);
                        }
                    } else {
                        verifiedView = (ImageView) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.isverified);
                        Intrinsics.checkExpressionValueIsNotNull(verifiedView, "isverified");
                        ViewUtils.hide(verifiedView);
                    }
                    // Here the avatar path is appended to the base url as given, without removing
                    // a leading character as the details handler does.
                    Glide.with(CommunityOpenActivity.this.getApplicationContext())
                            .load(Intrinsics.stringPlus(CommunityOpenActivity.this.getPref().getBaseUrl(), metadata.getString("avatar")))
                            .into((ImageView) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.communityAvatar));
                    TextView descriptionView = (TextView) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.communityActivityDesc);
                    Intrinsics.checkExpressionValueIsNotNull(descriptionView, "communityActivityDesc");
                    // The description view is hidden for profiles; only community pages fill it.
                    ViewUtils.hide(descriptionView);
                    // Each entry in the members array needs userID, name and avatar. Each avatar
                    // path gets the base url prefixed, and the blank slots of InterestedUser are
                    // filled with "".
                    JSONArray membersArray = metadata.getJSONArray("members");
                    ArrayList members = new ArrayList<>();
                    int memberCount = membersArray.length();
                    for (int index = 0; index < memberCount; index++) {
                        JSONObject jb = membersArray.getJSONObject(index);
                        String memberId = jb.getString("userID");
                        Intrinsics.checkExpressionValueIsNotNull(memberId, "jb.getString(\"userID\")");
                        String memberName = jb.getString("name");
                        Intrinsics.checkExpressionValueIsNotNull(memberName, "jb.getString(\"name\")");
                        String memberAvatar = Intrinsics.stringPlus(CommunityOpenActivity.this.getPref().getBaseUrl(), jb.getString("avatar"));
                        members.add(new InterestedUser(memberId, memberName, "", memberAvatar, ""));
                    }
                    TextView membersCountView = (TextView) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.communityActivityMembersCount);
                    Intrinsics.checkExpressionValueIsNotNull(membersCountView, "communityActivityMembersCount");
                    // The count shown is the number of entries actually returned, so three entries
                    // display "3". Tapping the count opens the member list in a
                    // FollowersDialogFragment.
                    membersCountView.setText(String.valueOf(members.size()));
                    ((TextView) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.communityActivityMembersCount))
                            .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            new FollowersDialogFragment(members).show(CommunityOpenActivity.this.getSupportFragmentManager(), "MEMBERS");
                        }
                    });
                    // Someone else's profile: a subscribed value of "false" shows report and the
                    // follow button; any other value hides all items and shows share, unfollow and
                    // report. On the user's own profile this handler shows no menu item.
                    if (!Intrinsics.areEqual(CommunityOpenActivity.this.profileUserId, CommunityOpenActivity.this.getPref().getUserId())) {
                        if (Intrinsics.areEqual(metadata.getString("subscribed"), "false")) {
                            CommunityOpenActivity.this.setMenuItemVisible(R.id.report);
                            ((ExtendedFloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.actionJoin)).show();
                        } else {
                            CommunityOpenActivity.this.setMenuItemVisible(-1);
                            CommunityOpenActivity.this.setMenuItemVisible(R.id.share);
                            if (!Intrinsics.areEqual(CommunityOpenActivity.this.profileUserId, CommunityOpenActivity.this.getPref().getUserId())) {
                                CommunityOpenActivity.this.setMenuItemVisible(R.id.unfollow);
                                CommunityOpenActivity.this.setMenuItemVisible(R.id.report);
                            }
                        }
                    }
                    CommunityOpenActivity.this.getDataAdapter().setItems(CommunityOpenActivity.this.getCommunityDataList());
                    ShimmerFrameLayout layout;
                    if (!CommunityOpenActivity.this.getCommunityDataList().isEmpty()) {
                        layout = (ShimmerFrameLayout) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.animation_layout);
                        Intrinsics.checkExpressionValueIsNotNull(layout, "animation_layout");
                    } else {
                        layout = (ShimmerFrameLayout) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.animation_layout);
                        Intrinsics.checkExpressionValueIsNotNull(layout, "animation_layout");
                    }
                    ViewUtils.hide(layout);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    ShimmerFrameLayout layout = (ShimmerFrameLayout) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.animation_layout);
                    Intrinsics.checkExpressionValueIsNotNull(layout, "animation_layout");
                    ViewUtils.hide(layout);
                }
            }
        };
        // The response is a JSON object handled by contentsListener, queued like every other
        // request here.
        request.mResponseType = ResponseType.JSON_OBJECT;
        request.mJSONObjectRequestListener = contentsListener;
        ANRequestQueue.getInstance().addRequest(request);
    }

    /**
     * Prepares the open comment sheet for an edit: mode 2 makes the post button send the input's
     * text with edit set to commentID. The current comment text is placed in the input so the user
     * can change it. As with onEdit, a sheet must already be open, or the uninitialized-field
     * exception is thrown.
     */
    @Override
    public void onReport(String comment, String commentID) {
        if (comment == null) {
            Intrinsics.checkNotNullParameter(comment, "comment");
            throw null;
        }
        if (commentID == null) {
            Intrinsics.checkNotNullParameter(commentID, "commentID");
            throw null;
        }
        ReactionTypes constants = ReactionTypes.instance;
        commentMode = 2;
        commentId = commentID;
        EditText editText = this.bottomSheetEditText;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bottomSheetEditText");
            throw null;
        }
        editText.setText(comment);
    }

    /**
     * Checks that the adapter was built, then releases every Jzvd video player before the normal
     * back handling closes the screen.
     */
    @Override
    public void onBackPressed() {
        ContentAdapter adapter = dataAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dataAdapter");
            throw null;
        }
        Jzvd.releaseAllVideos();
        super.onBackPressed();
    }

    /**
     * Builds the post list, the adapter and pref before reading the intent, because the loads
     * started below read pref, communityDataList and dataAdapter and would otherwise throw on
     * uninitialized fields. The intent is then checked in a fixed order: a community link, a user
     * link, extras holding communityID, and other extras treated as a profile. A launch with
     * neither extras nor a data uri leaves the page empty. The click listeners and the scroll
     * listener are attached last; the loads run asynchronously, so their responses arrive after
     * this setup has finished.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_open);
        setSupportActionBar((Toolbar) _$_findCachedViewById(ResourceIds.community_toolbar));
        // The same list object becomes both communityDataList and the adapter's data; the loads
        // mutate it in place.
        ArrayList<CommunityPost> posts = communityDataList = new ArrayList<>();
        dataAdapter = new ContentAdapter(posts, this, true);
        RecyclerView communityContentsList = (RecyclerView) _$_findCachedViewById(ResourceIds.communityContentsList);
        Intrinsics.checkExpressionValueIsNotNull(communityContentsList, "communityContentsList");
        ContentAdapter contentAdapter = dataAdapter;
        if (contentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dataAdapter");
            throw null;
        }
        communityContentsList.setAdapter(contentAdapter);
        pref = new PrefsStore(this);
        ArrayList<MenuItem2> commentList = comments = new ArrayList<>();
        // Reset to three '0' characters, so the permission checks read a valid code until a
        // details response replaces it.
        permissionCode = "000";
        listener = this;
        isLoading = false;
        // Boolean.FALSE and this activity go to the comment adapter, and this activity is the
        // listener for its edit, report and delete actions.
        bottomSheetAdapter = new CommentAdapter(commentList, Boolean.FALSE, this);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        ActionBar supportActionBar2 = getSupportActionBar();
        if (supportActionBar2 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        supportActionBar2.setDisplayShowHomeEnabled(true);
        ActionBar supportActionBar3 = getSupportActionBar();
        if (supportActionBar3 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        supportActionBar3.setDisplayShowTitleEnabled(false);
        // Forwards like changes broadcast elsewhere in the app to the adapter, matched by post
        // url. When an extra is absent, reaction falls back to -1 and update to false.
        IntentFilter likesReceiverIntent = new IntentFilter("com.galmerix.broadcast.likes");
        likesReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (context == null) {
                    Intrinsics.checkNotNullParameter(context, "context");
                    throw null;
                }
                if (intent == null) {
                    Intrinsics.checkNotNullParameter(intent, "intent");
                    throw null;
                }
                String url = intent.getStringExtra("url");
                String liked = intent.getStringExtra("liked");
                String likes = intent.getStringExtra("likes");
                int reaction = intent.getIntExtra("reaction", -1);
                boolean update = intent.getBooleanExtra("update", false);
                CommunityOpenActivity.this.getDataAdapter().updateLikes(url, liked, likes, reaction, update);
            }
        };
        // A reload broadcast repeats the load that fits the current mode: loadContents when only a
        // profile is open, otherwise loadCommunityDetails, which also runs when neither id is set.
        IntentFilter reloadReceiverIntent = new IntentFilter("com.galmerix.broadcast.reload");
        reloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (context == null) {
                    Intrinsics.checkNotNullParameter(context, "context");
                    throw null;
                }
                if (intent == null) {
                    Intrinsics.checkNotNullParameter(intent, "intent");
                    throw null;
                }
                if (CommunityOpenActivity.this.communityId == null && CommunityOpenActivity.this.profileUserId != null) {
                    CommunityOpenActivity.this.loadContents();
                } else {
                    CommunityOpenActivity.refreshCommunity(CommunityOpenActivity.this);
                }
            }
        };
        // Both receivers are registered here and unregistered in onDestroy.
        registerReceiver(likesReceiver, likesReceiverIntent);
        registerReceiver(reloadReceiver, reloadReceiverIntent);
        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        Bundle communityData = intent.getExtras();
        // Without extras or a link nothing is loaded.
        if (communityData != null || getIntent().getData() != null) {
            ((AppBarLayout) _$_findCachedViewById(ResourceIds.appbar)).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                // Whether the collapsed title is currently set. It lets the expanded branch skip
                // redundant setTitle calls.
                public boolean isShow = true;
                public int scrollRange = -1;

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // The scroll range is read on the first callback and then kept. With a range
                    // of 420, an offset of -420 adds up to 0, which means the bar is fully
                    // collapsed and the title appears.
                    if (scrollRange == -1) {
                        scrollRange = appBarLayout.getTotalScrollRange();
                    }
                    boolean show;
                    if (scrollRange + verticalOffset == 0) {
                        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.collapsingToolbar);
                        Intrinsics.checkExpressionValueIsNotNull(collapsingToolbar, "collapsingToolbar");
                        // Extras supply the title; a launch from a link has no extras, so the
                        // title is a single space.
                        collapsingToolbar.setTitle(communityData != null ? communityData.getString("title") : " ");
                        show = true;
                    } else {
                        // While the bar is not fully collapsed, the title is blanked only once
                        // after each collapse, then left alone until the next collapse.
                        if (!isShow) {
                            return;
                        }
                        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.collapsingToolbar);
                        Intrinsics.checkExpressionValueIsNotNull(collapsingToolbar, "collapsingToolbar");
                        collapsingToolbar.setTitle(" ");
                        show = false;
                    }
                    isShow = show;
                }
            });
            Intent intent2 = getIntent();
            Intrinsics.checkExpressionValueIsNotNull(intent2, "intent");
            Uri uriData = intent2.getData();
            // The labeled block lets each recognised source break out after handling itself, so a
            // link with the community path never falls through to the user or extras checks.
            handleExtras: {
                if (uriData != null) {
                    String uriString = uriData.toString();
                    Intrinsics.checkExpressionValueIsNotNull(uriString, "data.toString()");
                    // For a community link, the first "/community/" in the path is removed to
                    // leave the id, so "/community/42" gives "42", which then drives
                    // loadCommunityDetails.
                    if (StringsKt.contains(uriString, "app.example/community/", false)) {
                        try {
                            URL url = new URL(uriData.toString());
                            url.getQuery();
                            String path = url.getPath();
                            Intrinsics.checkExpressionValueIsNotNull(path, "url.path");
                            Pattern pattern = Pattern.compile("/community/");
                            Intrinsics.checkExpressionValueIsNotNull(pattern, "Pattern.compile(pattern)");
                            String id = pattern.matcher(path).replaceFirst("");
                            Intrinsics.checkExpressionValueIsNotNull(id, "nativePattern.matcher(in\u2026replaceFirst(replacement)");
                            communityId = id;
                            loadCommunityDetails();
                        } catch (Exception ignored) {
                            // a malformed link leaves the screen empty
                        }
                        break handleExtras;
                    }
                }
                if (uriData != null) {
                    String uriString = uriData.toString();
                    Intrinsics.checkExpressionValueIsNotNull(uriString, "data.toString()");
                    // A user link is handled the same way with "/user/", and the result becomes
                    // profileUserId for loadContents.
                    if (StringsKt.contains(uriString, "app.example/user/", false)) {
                        try {
                            URL url = new URL(uriData.toString());
                            url.getQuery();
                            String path = url.getPath();
                            Intrinsics.checkExpressionValueIsNotNull(path, "url.path");
                            Pattern pattern = Pattern.compile("/user/");
                            Intrinsics.checkExpressionValueIsNotNull(pattern, "Pattern.compile(pattern)");
                            String userId = pattern.matcher(path).replaceFirst("");
                            Intrinsics.checkExpressionValueIsNotNull(userId, "nativePattern.matcher(in\u2026replaceFirst(replacement)");
                            profileUserId = userId;
                            PrefsStore prefs = pref;
                            if (prefs == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("pref");
                                throw null;
                            }
                            // On the viewer's own profile the upload button is shown at once,
                            // before the contents load.
                            if (Intrinsics.areEqual(userId, prefs.getUserId())) {
                                ((FloatingActionButton) _$_findCachedViewById(ResourceIds.uploadContent)).show();
                            }
                            loadContents();
                        } catch (Exception ignored) {
                            // a malformed link leaves the screen empty
                        }
                        break handleExtras;
                    }
                }
                if (communityData == null) {
                    break handleExtras;
                }
                // Extras holding communityID open a community; any other extras are read as a
                // profile keyed by userID. Both paths show the passed title and subscriber count
                // straight away, before the response arrives.
                if (communityData.containsKey("communityID")) {
                    TextView communityActivityName = (TextView) _$_findCachedViewById(ResourceIds.communityActivityName);
                    Intrinsics.checkExpressionValueIsNotNull(communityActivityName, "communityActivityName");
                    communityActivityName.setText(communityData.getString("title"));
                    CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) _$_findCachedViewById(ResourceIds.collapsingToolbar);
                    Intrinsics.checkExpressionValueIsNotNull(collapsingToolbar, "collapsingToolbar");
                    collapsingToolbar.setTitle(communityData.getString("title"));
                    TextView membersCount = (TextView) _$_findCachedViewById(ResourceIds.communityActivityMembersCount);
                    Intrinsics.checkExpressionValueIsNotNull(membersCount, "communityActivityMembersCount");
                    membersCount.setText(communityData.getString("subcount"));
                    communityId = communityData.getString("communityID");
                    loadCommunityDetails();
                    Button actionJoin = (ExtendedFloatingActionButton) _$_findCachedViewById(ResourceIds.actionJoin);
                    Intrinsics.checkExpressionValueIsNotNull(actionJoin, "actionJoin");
                    // The action button is labelled join for communities and follow for profiles,
                    // matching the two request branches of its click listener.
                    actionJoin.setText(getString(R.string.join));
                } else {
                    TextView communityActivityName = (TextView) _$_findCachedViewById(ResourceIds.communityActivityName);
                    Intrinsics.checkExpressionValueIsNotNull(communityActivityName, "communityActivityName");
                    communityActivityName.setText(communityData.getString("title"));
                    CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) _$_findCachedViewById(ResourceIds.collapsingToolbar);
                    Intrinsics.checkExpressionValueIsNotNull(collapsingToolbar, "collapsingToolbar");
                    collapsingToolbar.setTitle(communityData.getString("title"));
                    TextView membersCount = (TextView) _$_findCachedViewById(ResourceIds.communityActivityMembersCount);
                    Intrinsics.checkExpressionValueIsNotNull(membersCount, "communityActivityMembersCount");
                    membersCount.setText(communityData.getString("subcount"));
                    String userId = profileUserId = communityData.getString("userID");
                    PrefsStore prefs = pref;
                    if (prefs == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("pref");
                        throw null;
                    }
                    if (Intrinsics.areEqual(userId, prefs.getUserId())) {
                        ((FloatingActionButton) _$_findCachedViewById(ResourceIds.uploadContent)).show();
                    }
                    Button actionJoin = (ExtendedFloatingActionButton) _$_findCachedViewById(ResourceIds.actionJoin);
                    Intrinsics.checkExpressionValueIsNotNull(actionJoin, "actionJoin");
                    actionJoin.setText(getString(R.string.follow_));
                    loadContents();
                }
            }
        }
        ((ExtendedFloatingActionButton) _$_findCachedViewById(ResourceIds.actionJoin)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                // One button serves both modes: without a profile id it joins communityId through
                // joinCommunity.py, otherwise it follows profileUserId through modifyFriend.py. In
                // both cases it is disabled and hidden while the request runs, so it can't be
                // pressed twice. An error, a JSONException or a false success flag re-enables it,
                // shows it again and shows "Failed".
                CommunityOpenActivity activity = CommunityOpenActivity.this;
                if (activity.profileUserId == null) {
                    Button joinButton = (ExtendedFloatingActionButton) activity._$_findCachedViewById(ResourceIds.actionJoin);
                    Intrinsics.checkExpressionValueIsNotNull(joinButton, "actionJoin");
                    joinButton.setEnabled(false);
                    ((ExtendedFloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.actionJoin)).hide();
                    ANRequest.GetRequestBuilder requestBuilder = new ANRequest.GetRequestBuilder<>(Intrinsics.stringPlus(CommunityOpenActivity.this.getPref().getBaseUrl(),
                            "joinCommunity.py"));
                    requestBuilder.addQueryParameter("communityId", CommunityOpenActivity.this.communityId);
                    requestBuilder.addQueryParameter("token", CommunityOpenActivity.this.getPref().getToken());
                    ANRequest request = new ANRequest<>(requestBuilder);
                    JSONObjectRequestListener joinListener = new JSONObjectRequestListener() {
                        @Override
                        public void onError(ANError anError) {
                            if (anError == null) {
                                Intrinsics.checkNotNullParameter(anError, "anError");
                                throw null;
                            }
                            Button button = (ExtendedFloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.actionJoin);
                            Intrinsics.checkExpressionValueIsNotNull(button, "actionJoin");
                            button.setEnabled(true);
                            Snackbar.make((CollapsingToolbarLayout) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.collapsingToolbar),
                                    "Failed", -1).show();
                            ((ExtendedFloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.actionJoin))
                                    .show();
                        }

                        @Override
                        public void onResponse(JSONObject response) {
                            if (response == null) {
                                Intrinsics.checkNotNullParameter(response, "response");
                                throw null;
                            }
                            try {
                                // The join response must carry a boolean success. On success the
                                // members count goes up by one on screen, so "41" becomes "42",
                                // upload is shown, and the menu is reset to share and leave.
                                if (response.getBoolean("success")) {
                                    Snackbar.make((CollapsingToolbarLayout) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.collapsingToolbar),
                                            CommunityOpenActivity.this.getString(R.string.join_scss), -1).show();
                                    TextView membersCount = (TextView) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.communityActivityMembersCount);
                                    Intrinsics.checkExpressionValueIsNotNull(membersCount, "communityActivityMembersCount");
                                    TextView membersCount1 = (TextView) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.communityActivityMembersCount);
                                    Intrinsics.checkExpressionValueIsNotNull(membersCount1, "communityActivityMembersCount");
                                    // The count is parsed back from the text already shown, so it
                                    // relies on that text being a plain integer, as the extras and
                                    // the details response set it.
                                    membersCount.setText(String.valueOf(Integer.parseInt(membersCount1.getText().toString()) + 1));
                                    ((FloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.uploadContent))
                                            .show();
                                    CommunityOpenActivity.this.setMenuItemVisible(-1);
                                    CommunityOpenActivity.this.setMenuItemVisible(R.id.share);
                                    CommunityOpenActivity.this.setMenuItemVisible(R.id.leave);
                                } else {
                                    Snackbar.make((CollapsingToolbarLayout) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.collapsingToolbar),
                                            "Failed", -1).show();
                                    Button button = (ExtendedFloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.actionJoin);
                                    Intrinsics.checkExpressionValueIsNotNull(button, "actionJoin");
                                    button.setEnabled(true);
                                    ((ExtendedFloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.actionJoin))
                                            .show();
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                Snackbar.make((CollapsingToolbarLayout) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.collapsingToolbar),
                                        "Failed", -1).show();
                                Button button = (ExtendedFloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.actionJoin);
                                Intrinsics.checkExpressionValueIsNotNull(button, "actionJoin");
                                button.setEnabled(true);
                                ((ExtendedFloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.actionJoin))
                                        .show();
                            }
                        }
                    };
                    request.mResponseType = ResponseType.JSON_OBJECT;
                    request.mJSONObjectRequestListener = joinListener;
                    ANRequestQueue.getInstance().addRequest(request);
                } else {
                    Button followButton = (ExtendedFloatingActionButton) activity._$_findCachedViewById(ResourceIds.actionJoin);
                    Intrinsics.checkExpressionValueIsNotNull(followButton, "actionJoin");
                    followButton.setEnabled(false);
                    ((ExtendedFloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.actionJoin)).hide();
                    String url = Intrinsics.stringPlus(CommunityOpenActivity.this.getPref().getBaseUrl(), "modifyFriend.py");
                    ANRequest.GetRequestBuilder requestBuilder = new ANRequest.GetRequestBuilder<>(url);
                    ReactionTypes constants = ReactionTypes.instance;
                    requestBuilder.addQueryParameter(ReactionTypes.paramKeys.get(4), CommunityOpenActivity.this.profileUserId);
                    requestBuilder.addQueryParameter("token", CommunityOpenActivity.this.getPref().getToken());
                    requestBuilder.setPriority(Priority.HIGH);
                    ANRequest request = new ANRequest<>(requestBuilder);
                    // The follow script answers with a JSON array, so this listener takes an array
                    // and the request below is typed to match.
                    JSONArrayRequestListener followListener = new JSONArrayRequestListener() {
                        @Override
                        public void onError(ANError error) {
                            if (error == null) {
                                Intrinsics.checkNotNullParameter(error, "error");
                                throw null;
                            }
                            Button button = (ExtendedFloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.actionJoin);
                            Intrinsics.checkExpressionValueIsNotNull(button, "actionJoin");
                            button.setEnabled(true);
                            Snackbar.make((CollapsingToolbarLayout) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.collapsingToolbar),
                                    "Failed", -1).show();
                            ((ExtendedFloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.actionJoin))
                                    .show();
                        }

                        @Override
                        public void onResponse(JSONArray response) {
                            if (response == null) {
                                Intrinsics.checkNotNullParameter(response, "response");
                                throw null;
                            }
                            // Success broadcasts a follow change for other screens, resets the
                            // menu to unfollow and share, and leaves the follow button hidden and
                            // disabled.
                            Intent broadcast = new Intent("com.galmerix.broadcast.followunfollow");
                            CommunityOpenActivity.this.sendBroadcast(broadcast);
                            CommunityOpenActivity.updateMenuItem(CommunityOpenActivity.this, -1);
                            CommunityOpenActivity.this.setMenuItemVisible(R.id.unfollow);
                            CommunityOpenActivity.this.setMenuItemVisible(R.id.share);
                            Snackbar.make((ExtendedFloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.actionJoin),
                                    "Started Following..", -1).show();
                        }
                    };
                    request.mResponseType = ResponseType.JSON_ARRAY;
                    request.mJSONArrayRequestListener = followListener;
                    ANRequestQueue.getInstance().addRequest(request);
                }
            }
        });
        ((FloatingActionButton) _$_findCachedViewById(ResourceIds.uploadContent)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CommunityOpenActivity.showUploadDialog(CommunityOpenActivity.this);
            }
        });
        // The layout manager is vertical and not reversed. The scroll listener reads its counts,
        // so both use this same instance.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, 1, false);
        RecyclerView communityContentsList2 = (RecyclerView) _$_findCachedViewById(ResourceIds.communityContentsList);
        Intrinsics.checkExpressionValueIsNotNull(communityContentsList2, "communityContentsList");
        communityContentsList2.setLayoutManager(layoutManager);
        ((RecyclerView) _$_findCachedViewById(ResourceIds.communityContentsList)).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                try {
                    // Example: with 4 rows visible starting at position 11 of 20, 4 + 11 = 15 is
                    // at least 20 - 5, so the timestamp of post 19 is sent. The firstVisibleItem
                    // >= 0 test skips the -1 position reported while no row is laid out.
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    // fetch the next page when five or fewer items remain below the visible ones
                    if (visibleItemCount + firstVisibleItem >= totalItemCount - 5 && firstVisibleItem >= 0
                            && !CommunityOpenActivity.this.isLoading) {
                        CommunityOpenActivity activity = CommunityOpenActivity.this;
                        ArrayList<CommunityPost> loadedPosts = CommunityOpenActivity.this.getCommunityDataList();
                        // The last post's timestamp marks where the next page starts; the
                        // adapter's item count is used as an index into the shared list, so the
                        // two must agree in size.
                        CommunityOpenActivity.loadMoreContents(activity, loadedPosts.get(totalItemCount - 1).timestamp);
                    }
                } catch (Exception ignored) {
                    // scroll events during list updates are ignored
                }
            }
        });
    }

    /**
     * Releases the Jzvd players, then unregisters both receivers registered in onCreate before the
     * normal teardown.
     */
    @Override
    public void onDestroy() {
        ContentAdapter adapter = dataAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dataAdapter");
            throw null;
        }
        Jzvd.releaseAllVideos();
        unregisterReceiver(likesReceiver);
        unregisterReceiver(reloadReceiver);
        super.onDestroy();
    }

    /**
     * Home closes the screen, edit opens the details screen, and report and share act at once.
     * Delete, leave and unfollow each build a confirmation dialog whose yes button is a
     * CommunityActionListener with its own code (2, 1 and 0) and whose cancel button is the
     * matching CancelClickListener constant; those three cases break out of the switch to the
     * shared dialog code at the end. Every path returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == null) {
            Intrinsics.checkNotNullParameter(item, "item");
            throw null;
        }
        AlertDialog.Builder dialogBuilder;
        String cancelText;
        CancelClickListener cancelListener;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.delete:
                {
                    dialogBuilder = new AlertDialog.Builder(this);
                    String title = getString(R.string.delete_community);
                    dialogBuilder.setTitle(title);
                    String message = getString(R.string.delete_community_qstn);
                    dialogBuilder.setMessage(message);
                    dialogBuilder.setPositiveButton(getString(R.string.yes), new CommunityActionListener(2, this));
                    cancelText = getString(R.string.cancel);
                    cancelListener = CancelClickListener.DELETE;
                    break;
                }
            case R.id.edit:
                // Edit does nothing until a details response has built communityArgs.
                if (this.communityArgs != null) {
                    Intent intent = new Intent(this, CommunityDetailedOpen.class);
                    Bundle args = this.communityArgs;
                    if (args == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    intent.putExtras(args);
                    startActivity(intent);
                    return true;
                }
                return true;
            case R.id.leave:
                {
                    dialogBuilder = new AlertDialog.Builder(this);
                    String title = getString(R.string.leave_community);
                    dialogBuilder.setTitle(title);
                    String message = getString(R.string.leave_community_qstn);
                    dialogBuilder.setMessage(message);
                    dialogBuilder.setPositiveButton(getString(R.string.yes), new CommunityActionListener(1, this));
                    cancelText = getString(R.string.cancel);
                    cancelListener = CancelClickListener.LEAVE;
                    break;
                }
            case R.id.report:
                {
                    String userId = profileUserId;
                    ReportDialogFragment reportDialog;
                    // A profile is reported with TYPE 3 and TP "user"; otherwise the community id
                    // is required and sent with TYPE 2 and TP "community".
                    if (userId != null) {
                        reportDialog = new ReportDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("ID", userId);
                        bundle.putInt("TYPE", 3);
                        bundle.putString("TP", "user");
                        reportDialog.setArguments(bundle);
                    } else {
                        String id = communityId;
                        if (id == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        reportDialog = new ReportDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("ID", id);
                        bundle.putInt("TYPE", 2);
                        bundle.putString("TP", "community");
                        reportDialog.setArguments(bundle);
                    }
                    reportDialog.show(getSupportFragmentManager(), "REPORT");
                    return true;
                }
            case R.id.share:
                {
                    Intent intent = getIntent();
                    Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        String text;
                        String shareBody;
                        Intent shareIntent;
                        StringBuilder builder;
                        if (communityId != null) {
                            Object[] formatArgs = new Object[1];
                            PrefsStore prefs = pref;
                            if (prefs == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("pref");
                                throw null;
                            }
                            formatArgs[0] = prefs.getEnvironmentName();
                            text = getString(R.string.community_share_text, formatArgs);
                            Intrinsics.checkExpressionValueIsNotNull(text, "getString(R.string.commu\u2026ref.getEnvironmentName())");
                            String id = communityId;
                            StringBuilder linkBuilder = new StringBuilder().append("https://");
                            PrefsStore prefs1 = pref;
                            if (prefs1 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("pref");
                                throw null;
                            }
                            shareBody = linkBuilder.append(prefs1.getWebsiteHost()).append("/community/").append(id).toString();
                            shareIntent = new Intent("android.intent.action.SEND");
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra("android.intent.extra.SUBJECT", text);
                            builder = new StringBuilder();
                        } else {
                            // The user id comes from the launch extras rather than from
                            // profileUserId.
                            String userId = extras.getString("userID");
                            Object[] formatArgs = new Object[1];
                            PrefsStore prefs = pref;
                            if (prefs == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("pref");
                                throw null;
                            }
                            formatArgs[0] = prefs.getEnvironmentName();
                            text = getString(R.string.share_user_text, formatArgs);
                            Intrinsics.checkExpressionValueIsNotNull(text, "getString(R.string.share\u2026ref.getEnvironmentName())");
                            StringBuilder linkBuilder = new StringBuilder().append("https://");
                            PrefsStore prefs1 = pref;
                            if (prefs1 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("pref");
                                throw null;
                            }
                            shareBody = linkBuilder.append(prefs1.getWebsiteHost()).append("/user/").append(userId).toString();
                            shareIntent = new Intent("android.intent.action.SEND");
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra("android.intent.extra.SUBJECT", text);
                            builder = new StringBuilder();
                        }
                        shareIntent.putExtra("android.intent.extra.TEXT",
                                builder.append(text).append("\n").append(shareBody).toString());
                        startActivity(Intent.createChooser(shareIntent, "Share using"));
                    }
                    return true;
                }
            case R.id.unfollow:
                {
                    dialogBuilder = new AlertDialog.Builder(this);
                    String title = getString(R.string.unfollow_);
                    dialogBuilder.setTitle(title);
                    String message = getString(R.string.sure_to_unfllw);
                    dialogBuilder.setMessage(message);
                    dialogBuilder.setPositiveButton(getString(R.string.yes), new CommunityActionListener(0, this));
                    cancelText = getString(R.string.cancel);
                    cancelListener = CancelClickListener.UNFOLLOW;
                    break;
                }
            default:
                return true;
        }
        // Reached only by delete, leave and unfollow, which have set the builder, the cancel text
        // and the cancel listener.
        dialogBuilder.setNegativeButton(cancelText, cancelListener);
        dialogBuilder.show();
        return true;
    }

    @Override
    public void onPause() {
        ContentAdapter adapter = dataAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dataAdapter");
            throw null;
        }
        // Checks that the adapter was built, then lets Jzvd handle the pause before the normal
        // pause handling.
        Jzvd.goOnPlayOnPause();
        super.onPause();
    }

    /**
     * Deletes a comment on the open post by sending its id as delete to the comment script, with
     * the post's url and the token. It depends on onPositionChanged having set mPageUrl and
     * selectedPosition. A success flag of false shows a generic error; success lowers the post's
     * comment count, redraws that row and reloads the comments.
     */
    @Override
    public void onDelete(String commentID) {
        if (commentID == null) {
            Intrinsics.checkNotNullParameter(commentID, "commentID");
            throw null;
        }
        StringBuilder builder = new StringBuilder();
        PrefsStore prefs = pref;
        if (prefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pref");
            throw null;
        }
        String baseUrl = prefs.getBaseUrl();
        if (baseUrl == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        String url = builder.append(baseUrl).append("createComment.py").toString();
        ANRequest.GetRequestBuilder requestBuilder = new ANRequest.GetRequestBuilder<>(url);
        String pageUrl = mPageUrl;
        if (pageUrl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPageUrl");
            throw null;
        }
        requestBuilder.addQueryParameter("url", pageUrl);
        PrefsStore prefs1 = pref;
        if (prefs1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pref");
            throw null;
        }
        requestBuilder.addQueryParameter("token", prefs1.getToken());
        requestBuilder.addQueryParameter("delete", commentID);
        requestBuilder.setPriority(Priority.HIGH);
        ANRequest request = new ANRequest<>(requestBuilder);
        JSONObjectRequestListener deleteListener = new JSONObjectRequestListener() {
            @Override
            public void onError(ANError anError) {
                // Network errors are ignored; the sheet keeps showing the comment.
                if (anError == null) {
                    Intrinsics.checkNotNullParameter(anError, "anError");
                    throw null;
                }
            }

            @Override
            public void onResponse(JSONObject response) {
                if (response == null) {
                    Intrinsics.checkNotNullParameter(response, "response");
                    throw null;
                }
                try {
                    CommunityOpenActivity activity;
                    String message;
                    String expression;
                    if (!response.getBoolean("success")) {
                        activity = CommunityOpenActivity.this;
                        message = CommunityOpenActivity.this.getString(R.string.something_went_wrong);
                        expression = "getString(R.string.something_went_wrong)";
                        Intrinsics.checkExpressionValueIsNotNull(message, expression);
                        ViewUtils.showMessage(activity, message);
                        return;
                    }
                    ArrayList<CommunityPost> posts = CommunityOpenActivity.this.getCommunityDataList();
                    Integer position = CommunityOpenActivity.this.selectedPosition;
                    if (position == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // The count is changed on the shared list in place, for example from 5 to 4,
                    // and then only that row is redrawn.
                    posts.get(position).commentCount--;
                    RecyclerView.Adapter adapter = CommunityOpenActivity.this.getDataAdapter();
                    Integer position1 = CommunityOpenActivity.this.selectedPosition;
                    if (position1 == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    adapter.notifyItemChanged(position1);
                    // The sheet is refilled from the server instead of removing the row locally,
                    // so replies under the deleted comment are redrawn from the response as well.
                    CommunityOpenActivity.this.loadComments(CommunityOpenActivity.this.getMPageUrl());
                    activity = CommunityOpenActivity.this;
                    message = CommunityOpenActivity.this.getString(R.string.comment_deleted);
                    expression = "getString(R.string.comment_deleted)";
                    Intrinsics.checkExpressionValueIsNotNull(message, expression);
                    ViewUtils.showMessage(activity, message);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    Activity activity = CommunityOpenActivity.this;
                    String message = activity.getString(R.string.try_agaion);
                    Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.try_agaion)");
                    ViewUtils.showMessage(activity, message);
                }
            }
        };
        request.mResponseType = ResponseType.JSON_OBJECT;
        request.mJSONObjectRequestListener = deleteListener;
        ANRequestQueue.getInstance().addRequest(request);
    }

    /**
     * Opens the comment sheet for the post at the given position: it records mPageUrl and
     * selectedPosition, clears commentMode, starts loadComments, and builds a fresh bottom sheet
     * whose input becomes bottomSheetEditText. The post's permission code decides whether the
     * input and post button appear. The post button sends a new comment, a reply or an edit
     * depending on commentMode, and hands the response to CommentPostHandler. A null position
     * throws before anything changes.
     */
    @Override
    public void onPositionChanged(Integer position) {
        ArrayList<CommunityPost> list = communityDataList;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("communityDataList");
            throw null;
        }
        if (position == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        String url = list.get(position).url;
        mPageUrl = url;
        selectedPosition = position;
        commentMode = null;
        if (url == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPageUrl");
            throw null;
        }
        loadComments(url);
        ArrayList<CommunityPost> list1 = communityDataList;
        if (list1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("communityDataList");
            throw null;
        }
        String postPermission = list1.get(position).permissionCode;
        // A post without a permission code is treated as "100", whose leading '1' allows comments.
        if (Intrinsics.areEqual(postPermission, "")) {
            postPermission = "100";
        }
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, 0);
        bottomSheetDialog.setContentView(R.layout.comments_bottom_sheet);
        FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        Intrinsics.checkExpressionValueIsNotNull(behavior, "BottomSheetBehavior.from(bottomSheet!!)");
        // State 3 is BottomSheetBehavior's expanded state, so the sheet opens at full height
        // instead of peeking.
        behavior.setState(3);
        RecyclerView commentsView = (RecyclerView) bottomSheetDialog.findViewById(ResourceIds.viewComments);
        EditText commentEditText = (EditText) bottomSheetDialog.findViewById(ResourceIds.commentEditText);
        Intrinsics.checkExpressionValueIsNotNull(commentEditText, "bottomSheetDialog.commentEditText");
        this.bottomSheetEditText = commentEditText;
        Button postButton = (Button) bottomSheetDialog.findViewById(ResourceIds.commentsPostBtn);
        ProgressBar progressBar = (ProgressBar) bottomSheetDialog.findViewById(ResourceIds.commentingProgress);
        if (postButton == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // The button starts disabled and the text watcher enables it while the input holds at
        // least one character.
        postButton.setEnabled(false);
        // a leading '0' in the permission code disables commenting on the post
        if (postPermission.charAt(0) == '0') {
            ViewUtils.hide(postButton);
            EditText editText = this.bottomSheetEditText;
            if (editText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bottomSheetEditText");
                throw null;
            }
            ViewUtils.hide(editText);
        } else {
            ViewUtils.show(postButton);
            EditText editText = this.bottomSheetEditText;
            if (editText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bottomSheetEditText");
                throw null;
            }
            ViewUtils.show(editText);
        }
        EditText editText = this.bottomSheetEditText;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bottomSheetEditText");
            throw null;
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null) {
                    Intrinsics.checkNotNullParameter(editable, "editable");
                    throw null;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                if (charSequence == null) {
                    Intrinsics.checkNotNullParameter(charSequence, "charSequence");
                    throw null;
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence == null) {
                    Intrinsics.checkNotNullParameter(charSequence, "charSequence");
                    throw null;
                }
                postButton.setEnabled(charSequence.length() > 0);
            }
        });
        // Each click builds a GET to the comment script with the post url and token, then adds the
        // fields for the current mode. The progress bar replaces the button while the request
        // runs. CommentPostHandler receives the progress bar, the button, the input and the post
        // position, so it can restore them and update that post once the server answers.
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                CommunityOpenActivity activity = CommunityOpenActivity.this;
                EditText input = activity.bottomSheetEditText;
                if (input == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bottomSheetEditText");
                    throw null;
                }
                ProgressBar progress = progressBar;
                if (progress == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                Button button = postButton;
                // The position is captured when the sheet opens, so the handler updates the post
                // this sheet belongs to.
                int intValue = position;
                Priority priority = Priority.HIGH;
                ViewUtils.show(progress);
                // Visibility 4 is View.INVISIBLE, which hides the button but keeps its space, so
                // the sheet layout doesn't shift while the request runs.
                button.setVisibility(4);
                Integer mode = activity.commentMode;
                ReactionTypes constants = ReactionTypes.instance;
                ANRequest request;
                // Any mode other than 1 or 2, including null, posts a new comment with the text as
                // typed.
                if (mode == null || mode.intValue() != 1) {
                    ReactionTypes constants1 = ReactionTypes.instance;
                    if (mode == null || mode.intValue() != 2) {
                        StringBuilder builder = new StringBuilder();
                        PrefsStore prefs = activity.pref;
                        if (prefs == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("pref");
                            throw null;
                        }
                        String baseUrl = prefs.getBaseUrl();
                        if (baseUrl == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        String url = builder.append(baseUrl).append("createComment.py").toString();
                        ANRequest.GetRequestBuilder requestBuilder = new ANRequest.GetRequestBuilder<>(url);
                        String pageUrl = activity.mPageUrl;
                        if (pageUrl == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mPageUrl");
                            throw null;
                        }
                        requestBuilder.addQueryParameter("url", pageUrl);
                        PrefsStore prefs1 = activity.pref;
                        if (prefs1 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("pref");
                            throw null;
                        }
                        requestBuilder.addQueryParameter("token", prefs1.getToken());
                        requestBuilder.addQueryParameter("comment", input.getText().toString());
                        requestBuilder.setPriority(priority);
                        request = new ANRequest<>(requestBuilder);
                    } else {
                        StringBuilder builder = new StringBuilder();
                        PrefsStore prefs = activity.pref;
                        if (prefs == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("pref");
                            throw null;
                        }
                        String baseUrl = prefs.getBaseUrl();
                        if (baseUrl == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        String url = builder.append(baseUrl).append("createComment.py").toString();
                        ANRequest.GetRequestBuilder requestBuilder = new ANRequest.GetRequestBuilder<>(url);
                        String pageUrl = activity.mPageUrl;
                        if (pageUrl == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mPageUrl");
                            throw null;
                        }
                        requestBuilder.addQueryParameter("url", pageUrl);
                        PrefsStore prefs1 = activity.pref;
                        if (prefs1 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("pref");
                            throw null;
                        }
                        requestBuilder.addQueryParameter("token", prefs1.getToken());
                        String editedId = activity.commentId;
                        if (editedId == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("commentID");
                            throw null;
                        }
                        // Mode 2 adds edit with the stored comment id, and the new text replaces
                        // the comment's text.
                        requestBuilder.addQueryParameter("edit", editedId);
                        requestBuilder.addQueryParameter("comment", input.getText().toString());
                        requestBuilder.setPriority(priority);
                        request = new ANRequest<>(requestBuilder);
                    }
                } else {
                    StringBuilder builder = new StringBuilder();
                    PrefsStore prefs = activity.pref;
                    if (prefs == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("pref");
                        throw null;
                    }
                    String baseUrl = prefs.getBaseUrl();
                    if (baseUrl == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    String url = builder.append(baseUrl).append("createComment.py").toString();
                    ANRequest.GetRequestBuilder requestBuilder = new ANRequest.GetRequestBuilder<>(url);
                    String pageUrl = activity.mPageUrl;
                    if (pageUrl == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mPageUrl");
                        throw null;
                    }
                    requestBuilder.addQueryParameter("url", pageUrl);
                    PrefsStore prefs1 = activity.pref;
                    if (prefs1 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("pref");
                        throw null;
                    }
                    requestBuilder.addQueryParameter("token", prefs1.getToken());
                    String typed = input.getText().toString();
                    String mention = activity.replayingTo;
                    if (mention == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("replayingTo");
                        throw null;
                    }
                    // the "@name " prefix is stripped before the reply is sent
                    requestBuilder.addQueryParameter("comment", StringsKt.replace(typed, mention, "", false));
                    String parentId = activity.commentId;
                    if (parentId == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("commentID");
                        throw null;
                    }
                    // Mode 1 adds parentID, so the server attaches the text to that comment as a
                    // reply.
                    requestBuilder.addQueryParameter("parentID", parentId);
                    requestBuilder.setPriority(priority);
                    request = new ANRequest<>(requestBuilder);
                }
                Intrinsics.checkExpressionValueIsNotNull(request, "AndroidNetworking.get(pr\u2026                 .build()");
                CommentPostHandler postListener = new CommentPostHandler(activity, progress, button, input, intValue);
                request.mResponseType = ResponseType.JSON_OBJECT;
                request.mJSONObjectRequestListener = postListener;
                ANRequestQueue.getInstance().addRequest(request);
            }
        });
        boolean hasCommentsView = commentsView != null;
        if (false && !hasCommentsView) {
            throw new AssertionError("Assertion failed");
        }
        if (commentsView == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        CommentAdapter adapter = bottomSheetAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bottomSheetAdapter");
            throw null;
        }
        // The one bottomSheetAdapter is attached to each newly built sheet, so comments loaded for
        // this post appear in it as loadComments fills the list.
        commentsView.setAdapter(adapter);
        bottomSheetDialog.show();
    }

    /**
     * Static entry point for the reload receiver; it starts a full details load, with the
     * placeholder shown and the list emptied.
     */
    public static final void refreshCommunity(CommunityOpenActivity activity) {
        activity.loadCommunityDetails();
    }

    /**
     * Static entry point the details and follow handlers use; -1 hides every item, and any other
     * id shows that item.
     */
    public static final void updateMenuItem(CommunityOpenActivity activity, int itemId) {
        activity.setMenuItemVisible(itemId);
    }

    /**
     * Finds a view once and reuses it afterwards. A lookup that finds nothing stores null, and the
     * null read back makes the next call search again.
     */
    public View _$_findCachedViewById(int viewId) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            _$_findViewCache.put(viewId, view);
        }
        return view;
    }

    /** The same lookup, under the name the page's reply handlers use. */
    public View findCachedView(int viewId) {
        return _$_findCachedViewById(viewId);
    }

    /** The url of the post whose comments are open, under the name CommentPostHandler uses. */
    public final String getPageUrl() {
        return getMPageUrl();
    }

    /**
     * Throws before onCreate has built the list.
     */
    public final ArrayList<CommunityPost> getCommunityDataList() {
        ArrayList<CommunityPost> list = communityDataList;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("communityDataList");
            throw null;
        }
        return list;
    }

    public final String getCommunityId() {
        return communityId;
    }

    public final ContentAdapter getDataAdapter() {
        ContentAdapter adapter = dataAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dataAdapter");
            throw null;
        }
        return adapter;
    }

    public final Bundle getCommunityArgs() {
        return communityArgs;
    }

    /**
     * Throws until onPositionChanged has opened a post's comments.
     */
    public final String getMPageUrl() {
        String pageUrl = mPageUrl;
        if (pageUrl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPageUrl");
            throw null;
        }
        return pageUrl;
    }

    public final String getPermissionCode() {
        return permissionCode;
    }

    public final PrefsStore getPref() {
        PrefsStore prefs = pref;
        if (prefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pref");
            throw null;
        }
        return prefs;
    }

    public final boolean getPrivateCommunity() {
        return privateCommunity;
    }

    public final void setCommunityArgs(Bundle communityArgs) {
        this.communityArgs = communityArgs;
    }

    public final void setPermissionCode(String permissionCode) {
        this.permissionCode = permissionCode;
    }

    public final void setPrivateCommunity(boolean privateCommunity) {
        this.privateCommunity = privateCommunity;
    }

    /** Shows the menu item with the given id, or hides every item when the id is -1. */
    public final void setMenuItemVisible(int itemId) {
        // Calls made before onCreateOptionsMenu are kept in shownItems, and applied when it runs.
        if (itemId == -1) {
            // -1 empties the record, because every later show starts from a menu with all items
            // hidden.
            shownItems.clear();
        } else {
            shownItems.add(itemId);
        }
        Menu currentMenu = this.menu;
        if (currentMenu != null) {
            if (itemId == -1) {
                // All items are hidden by index, so items added to the menu resource are covered
                // without listing their ids.
                int size = currentMenu.size();
                for (int index = 0; index < size; index++) {
                    Menu menuRef = this.menu;
                    if (menuRef == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    MenuItem menuItem = menuRef.getItem(index);
                    Intrinsics.checkExpressionValueIsNotNull(menuItem, "menu!!.getItem(i)");
                    menuItem.setVisible(false);
                }
            } else {
                // Any other id is looked up and made visible; ids are only added to shownItems,
                // never removed one by one.
                MenuItem menuItem = currentMenu.findItem(itemId);
                Intrinsics.checkExpressionValueIsNotNull(menuItem, "item");
                menuItem.setVisible(true);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.community_open_menu, menu);
        // Every item starts hidden, and the load responses decide which ones to show. A response
        // that arrived before the menu existed is applied again, from shownItems.
        ArrayList<Integer> shown = new ArrayList<>(shownItems);
        // The copy is needed because the -1 call empties shownItems; replaying each id adds it
        // back. For example, a record of [report, share] ends as [report, share] with only those
        // two items visible.
        setMenuItemVisible(-1);
        for (int itemId : shown) {
            setMenuItemVisible(itemId);
        }
        return true;
    }
}
