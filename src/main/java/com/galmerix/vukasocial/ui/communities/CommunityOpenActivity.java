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
import app.social.core.ui.commentdata.Comment;
import app.comments.model.CommentAdapter;
import app.comments.model.ThreeStringHolder;
import app.social.core.ui.community.CommentPostListener;
import app.community.ui.ContentAdapter;
import app.social.core.ui.community.LoadMoreCommunityListener;
import app.social.core.ui.community.LoadMoreContentsListener;
import app.event.create.InterestedUser;
import app.image.ReactionTypes;
import b.d.a.g;
import b.d.a.h;
import b.d.e.f;
import b.e.a.i;
import b.k.a.c.e.s.e;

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

/**
 * Screen for either one community or one user's content feed. Many handlers branch on communityId
 * or on profileUserId, so at most one of the two should be set.
 */
public final class CommunityOpenActivity extends AppBaseActivity implements ActionListener {
    public CommentAdapter bottomSheetAdapter;
    public ActionListener listener;
    /**
     * 1 sends a reply, 2 sends an edit, and null or any other value posts a new comment.
     */
    public Integer commentMode;
    public String replayingTo;
    public String commentId;
    public String mPageUrl;
    public PrefsStore pref;
    public ArrayList<CommunityPost> communityDataList;
    public ContentAdapter dataAdapter;
    public String communityId;
    public String profileUserId;
    public BroadcastReceiver likesReceiver;
    public BroadcastReceiver reloadReceiver;
    public HashMap _$_findViewCache;
    public Menu menu;
    public boolean isLoading;
    public boolean privateCommunity;
    public Bundle communityArgs;
    /**
     * Index into communityDataList of the post whose comment sheet was opened last.
     */
    public Integer selectedPosition;
    public EditText bottomSheetEditText;
    /**
     * Three characters read by position: a '1' at index 1 grants uploads and a '1' at index 2
     * grants admin, so "000" grants neither.
     */
    public String permissionCode = "000";
    public ArrayList<Comment> comments = new ArrayList<>();

    /**
     * Requests the page of posts that follows tmsg, the timestamp of the last loaded post. Which
     * endpoint is used depends on whether communityId is set.
     */
    public static final void loadMoreContents(CommunityOpenActivity activity, String tmsg) {
        h responseType = h.JSON_OBJECT;
        // isLoading is raised before the request is queued, so the scroll listener does not ask
        // for the same page again while this one is in flight. Nothing in this method lowers it
        // again.
        activity.isLoading = true;
        b.d.a.b_2 request;
        f requestListener;
        // A set communityId selects the community feed; otherwise the page comes from the profile
        // content list keyed by profileUserId. Both branches pass the cursor as "timestamp".
        if (activity.communityId != null) {
            PrefsStore prefs = activity.pref;
            if (prefs == null) {
                z.o.c.h.i("pref");
                throw null;
            }
            // This request sends the token, communityId, ecosystem and fidelity. The paging
            // request in loadMoreContents sends no ecosystem.
            String url = z.o.c.h.f(prefs.getBaseUrl(), "v2_get_community_details.py");
            b.d.a.b_2.i requestBuilder = new b.d.a.b_2.i<>(url);
            PrefsStore prefs1 = activity.pref;
            if (prefs1 == null) {
                z.o.c.h.i("pref");
                throw null;
            }
            String token = prefs1.getToken();
            requestBuilder.i.put("token", token);
            requestBuilder.i.put("timestamp", tmsg);
            PrefsStore prefs2 = activity.pref;
            if (prefs2 == null) {
                z.o.c.h.i("pref");
                throw null;
            }
            requestBuilder.a("fidelity", prefs2.getFidelity());
            String id = activity.communityId;
            requestBuilder.i.put("communityId", id);
            request = new b.d.a.b_2<>(requestBuilder);
            requestListener = new LoadMoreCommunityListener(activity);
        } else {
            PrefsStore prefs = activity.pref;
            if (prefs == null) {
                z.o.c.h.i("pref");
                throw null;
            }
            String url = z.o.c.h.f(prefs.getBaseUrl(), "v5_listContents.py");
            b.d.a.b_2.g requestBuilder = new b.d.a.b_2.g<>(url);
            // "req" is built from two fixed digits, the session token and the profile's user id
            StringBuilder builder = new StringBuilder();
            ReactionTypes constants = ReactionTypes.instance;
            StringBuilder builder1 = builder.append(3);
            ReactionTypes constants1 = ReactionTypes.instance;
            StringBuilder builder2 = builder1.append(1);
            PrefsStore prefs1 = activity.pref;
            if (prefs1 == null) {
                z.o.c.h.i("pref");
                throw null;
            }
            requestBuilder.a("req", builder2.append(prefs1.getToken()).append(activity.profileUserId).toString());
            PrefsStore prefs2 = activity.pref;
            if (prefs2 == null) {
                z.o.c.h.i("pref");
                throw null;
            }
            requestBuilder.a("fidelity", prefs2.getFidelity());
            PrefsStore prefs3 = activity.pref;
            if (prefs3 == null) {
                z.o.c.h.i("pref");
                throw null;
            }
            requestBuilder.a("ecosystem", prefs3.getEcosystem());
            requestBuilder.a("timestamp", tmsg);
            request = new b.d.a.b_2<>(requestBuilder);
            requestListener = new LoadMoreContentsListener(activity);
        }
        request.g_3 = responseType;
        request.A = requestListener;
        b.d.f.a.b().a(request);
    }

    /**
     * Builds the upload sheet. Each card gets a CommunityContentClickListener with a different
     * first argument from 0 to 10. The notes card goes through Y0 and gets a listener only on a
     * community screen.
     */
    public static final void showUploadDialog(CommunityOpenActivity activity) {
        b.k.a.d.s.b_2 btmDlg = new b.k.a.d.s.b_2(activity, 0);
        btmDlg.setContentView(R.layout.community_upload_dialog);
        if (activity.communityId != null) {
            CardView notesUpload = (CardView) btmDlg.findViewById(ResourceIds.notes_upload);
            z.o.c.h.b(notesUpload, "btmDlg.notes_upload");
            t.w.u_2.Y0(notesUpload);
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
     * Reloads the comment thread for pageUrl into comments. The list is cleared before the request
     * is sent, and a failed request leaves it cleared because the error callback does nothing.
     */
    public final void loadComments(String pageUrl) {
        if (pageUrl == null) {
            z.o.c.h.h("mPageUrl");
            throw null;
        }
        comments.clear();
        StringBuilder builder = new StringBuilder();
        PrefsStore prefs = pref;
        if (prefs == null) {
            z.o.c.h.i("pref");
            throw null;
        }
        String baseUrl = prefs.getBaseUrl();
        if (baseUrl == null) {
            z.o.c.h.g();
            throw null;
        }
        String url = builder.append(baseUrl).append("retrieveComments.py").toString();
        b.d.a.b_2.g requestBuilder = new b.d.a.b_2.g<>(url);
        requestBuilder.a("url", pageUrl);
        requestBuilder.a = g.HIGH;
        b.d.a.b_2 request = new b.d.a.b_2<>(requestBuilder);
        f commentsListener = new f() {
            @Override
            public void a(b.d.c.a anError) {
                if (anError == null) {
                    z.o.c.h.h("anError");
                    throw null;
                }
            }

            @Override
            public void b(JSONObject response) {
                if (response == null) {
                    z.o.c.h.h("response");
                    throw null;
                }
                try {
                    RecyclerView.g adapter;
                    // A response that serializes as "{}" means no comments. Both branches end with
                    // the same adapter call, so the cleared list is passed on even when the
                    // response is empty.
                    if (!z.o.c.h.a(response.toString(), "{}")) {
                        // Top-level comments sit under key "0". Each comment's replies sit under
                        // key "1" of its nested "replies" object.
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
                            ArrayList<Comment> replies = new ArrayList<>();
                            // An empty "replies" object means no replies, so the list stays empty
                            // rather than null.
                            if (!z.o.c.h.a(repliesJson.toString(), "{}")) {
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
                                    z.o.c.h.b(commentR, "commentR");
                                    z.o.c.h.b(nameR, "nameR");
                                    z.o.c.h.b(userIDR, "userIDR");
                                    z.o.c.h.b(avatarR, "avatarR");
                                    // Replies are only one level deep and are stored with a null
                                    // replies list.
                                    replies.add(new Comment(commentR, nameR, userIDR, avatarR, null, timeR,
                                            commentIDR));
                                }
                            }
                            // Comments and replies are appended in the order the server sends
                            // them.
                            ArrayList<Comment> commentList = CommunityOpenActivity.this.comments;
                            z.o.c.h.b(comment, "comment");
                            z.o.c.h.b(name, "name");
                            z.o.c.h.b(userID, "userID");
                            z.o.c.h.b(avatar, "avatar");
                            commentList.add(new Comment(comment, name, userID, avatar, replies, time, commentID));
                        }
                        adapter = CommunityOpenActivity.this.bottomSheetAdapter;
                        if (adapter == null) {
                            z.o.c.h.i("bottomSheetAdapter");
                            throw null;
                        }
                        adapter.e_3.b();
                        return;
                    }
                    adapter = CommunityOpenActivity.this.bottomSheetAdapter;
                    if (adapter == null) {
                        z.o.c.h.i("bottomSheetAdapter");
                        throw null;
                    }
                    adapter.e_3.b();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        };
        request.g_3 = h.JSON_OBJECT;
        request.A = commentsListener;
        b.d.f.a.b().a(request);
    }

    /**
     * Reloads the header, the menu state and the first page of community posts. The list is
     * cleared first, so a refresh replaces the posts instead of appending to them.
     */
    public final void loadCommunityDetails() {
        ShimmerFrameLayout animationLayout = (ShimmerFrameLayout) _$_findCachedViewById(ResourceIds.animation_layout);
        z.o.c.h.b(animationLayout, "animation_layout");
        // The shimmer layout goes through Y0 here and through j0 in every outcome: the error
        // callback, the end of the success path and the JSON catch.
        t.w.u_2.Y0(animationLayout);
        ArrayList<CommunityPost> list = communityDataList;
        if (list == null) {
            z.o.c.h.i("communityDataList");
            throw null;
        }
        list.clear();
        PrefsStore prefs = pref;
        if (prefs == null) {
            z.o.c.h.i("pref");
            throw null;
        }
        String url = z.o.c.h.f(prefs.getBaseUrl(), "v2_get_community_details.py");
        b.d.a.b_2.i requestBuilder = new b.d.a.b_2.i<>(url);
        String id = communityId;
        requestBuilder.i.put("communityId", id);
        PrefsStore prefs1 = pref;
        if (prefs1 == null) {
            z.o.c.h.i("pref");
            throw null;
        }
        String token = prefs1.getToken();
        requestBuilder.i.put("token", token);
        PrefsStore prefs2 = pref;
        if (prefs2 == null) {
            z.o.c.h.i("pref");
            throw null;
        }
        requestBuilder.a("ecosystem", prefs2.getEcosystem());
        PrefsStore prefs3 = pref;
        if (prefs3 == null) {
            z.o.c.h.i("pref");
            throw null;
        }
        requestBuilder.a("fidelity", prefs3.getFidelity());
        b.d.a.b_2 request = new b.d.a.b_2<>(requestBuilder);
        f detailsListener = new f() {
            @Override
            public void a(b.d.c.a anError) {
                if (anError == null) {
                    z.o.c.h.h("anError");
                    throw null;
                }
                ShimmerFrameLayout layout = (ShimmerFrameLayout) CommunityOpenActivity.this.
                        _$_findCachedViewById(ResourceIds.animation_layout);
                z.o.c.h.b(layout, "animation_layout");
                t.w.u_2.j0(layout);
                ((FloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.uploadContent)).i();
                ((ExtendedFloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.actionJoin)).h();
                // On HTTP 401 the logged_from_other_device message is shown, the SMS login opens
                // and this screen finishes. Other errors only pass the shimmer to j0 and call i()
                // and h() on the upload and join buttons.
                if (anError.f == 401) {
                    Activity activity = CommunityOpenActivity.this;
                    String string = activity.getString(R.string.logged_from_other_device);
                    z.o.c.h.b(string, "getString(R.string.logged_from_other_device)");
                    t.w.u_2.c1(activity, string);
                    Intent intent = new Intent(CommunityOpenActivity.this, LoginSMSactivity.class);
                    CommunityOpenActivity.this.startActivity(intent);
                    CommunityOpenActivity.this.finish();
                }
            }

            @Override
            public void b(JSONObject response) {
                z.o.c.h.c(response, "response");
                try {
                    JSONArray jsonArray = response.getJSONArray("data");
                    int length = jsonArray.length();
                    for (int index = 0; index < length; index++) {
                        JSONObject data = jsonArray.getJSONObject(index);
                        ArrayList<CommunityPost> posts = CommunityOpenActivity.this.getCommunityDataList();
                        int postId = data.getInt("id");
                        String name = data.getString("name");
                        z.o.c.h.b(name, "data.getString(\"name\")");
                        String postTime = data.getString("postTime");
                        z.o.c.h.b(postTime, "data.getString(\"postTime\")");
                        String avatar = data.getString("avatar");
                        z.o.c.h.b(avatar, "data.getString(\"avatar\")");
                        String image = data.getString("image");
                        z.o.c.h.b(image, "data.getString(\"image\")");
                        String description = data.getString("description");
                        z.o.c.h.b(description, "data.getString(\"description\")");
                        String url = data.getString("url");
                        z.o.c.h.b(url, "data.getString(\"url\")");
                        String userID = data.getString("userID");
                        String type = data.getString("type");
                        z.o.c.h.b(type, "data.getString(\"type\")");
                        String liked = data.getString("liked");
                        String likes = data.getString("likes");
                        String views = data.getString("views");
                        z.o.c.h.b(views, "data.getString(\"views\")");
                        String published = data.getString("published");
                        z.o.c.h.b(published, "data.getString(\"published\")");
                        boolean friendStatus = data.getBoolean("friendStatus");
                        String images = data.getString("image");
                        z.o.c.h.b(images, "data.getString(\"image\")");
                        String tags = data.getString("tags");
                        z.o.c.h.b(tags, "data.getString(\"tags\")");
                        String isBusiness = data.getString("isBusiness");
                        z.o.c.h.b(isBusiness, "data.getString(\"isBusiness\")");
                        int commentCount;
                        // An empty commentCount counts as 0. Any other value must parse as an int,
                        // because a NumberFormatException is not caught by the JSONException
                        // handler below.
                        if (z.o.c.h.a(data.getString("commentCount"), "")) {
                            commentCount = 0;
                        } else {
                            String commentCountText = data.getString("commentCount");
                            z.o.c.h.b(commentCountText, "data.getString(\"commentCount\")");
                            commentCount = Integer.parseInt(commentCountText);
                        }
                        String phone = data.getString("phone");
                        z.o.c.h.b(phone, "data.getString(\"phone\")");
                        String isAd = data.getString("isAd");
                        z.o.c.h.b(isAd, "data.getString(\"isAd\")");
                        int subscribedCount;
                        // subscribedCount follows the same rule: an empty string gives 0, and
                        // anything else must be an integer.
                        if (z.o.c.h.a(data.getString("subscribedCount"), "")) {
                            subscribedCount = 0;
                        } else {
                            String subscribedCountText = data.getString("subscribedCount");
                            z.o.c.h.b(subscribedCountText, "data.getString(\"subscribedCount\")");
                            subscribedCount = Integer.parseInt(subscribedCountText);
                        }
                        String language = data.getString("language");
                        z.o.c.h.b(language, "data.getString(\"language\")");
                        String location = data.getString("location");
                        z.o.c.h.b(location, "data.getString(\"location\")");
                        String communityName;
                        // Keys that only some posts carry default to "" when absent, so these
                        // fields are never null when passed to CommunityPost.
                        if (data.has("communityName")) {
                            communityName = data.getString("communityName");
                        } else {
                            communityName = "";
                        }
                        z.o.c.h.b(communityName,
                                "if (data.has(\"communityN\u2026(\"communityName\") else \"\"");
                        String communityUrl;
                        if (data.has("communityUrl")) {
                            communityUrl = data.getString("communityUrl");
                        } else {
                            communityUrl = "";
                        }
                        z.o.c.h.b(communityUrl,
                                "if (data.has(\"communityU\u2026g(\"communityUrl\") else \"\"");
                        String postType = data.getString("postType");
                        z.o.c.h.b(postType, "data.getString(\"postType\")");
                        String postCommunityId;
                        if (data.has("communityId")) {
                            postCommunityId = data.getString("communityId");
                        } else {
                            postCommunityId = "";
                        }
                        z.o.c.h.b(postCommunityId,
                                "if (data.has(\"communityI\u2026ng(\"communityId\") else \"\"");
                        String communityThumb;
                        if (data.has("communityThumb")) {
                            communityThumb = data.getString("communityThumb");
                        } else {
                            communityThumb = "";
                        }
                        z.o.c.h.b(communityThumb,
                                "if (data.has(\"communityT\u2026\"communityThumb\") else \"\"");
                        String postTimeRaw = data.getString("postTimeRaw");
                        z.o.c.h.b(postTimeRaw, "data.getString(\"postTimeRaw\")");
                        String postPermissionCode;
                        if (data.has("permissionCode")) {
                            postPermissionCode = data.getString("permissionCode");
                        } else {
                            postPermissionCode = "";
                        }
                        z.o.c.h.b(postPermissionCode,
                                "if(data.has(\"permissionC\u2026\"permissionCode\") else \"\"");
                        // Optional flags default to false and reactionID defaults to 0. verified
                        // counts only when it equals the integer 1.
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
                    // Metadata is read only after every post has been added. A missing "metadata"
                    // object therefore throws after the list is filled but before setItems, and
                    // the catch only passes the shimmer to j0.
                    JSONObject metadata = response.getJSONObject("metadata");
                    ImageView verifiedView;
                    if (metadata.has("verified")) {
                        if (z.o.c.h.a(metadata.getString("verified"), "1")) {
                            ImageView shownView = (ImageView) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.isverified);
                            z.o.c.h.b(shownView, "isverified");
                            t.w.u_2.Y0(shownView);
                        } else {
                            verifiedView = (ImageView) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.isverified);
                            z.o.c.h.b(verifiedView, "isverified");
                            t.w.u_2.j0(verifiedView);
                        }
                    } else {
                        verifiedView = (ImageView) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.isverified);
                        z.o.c.h.b(verifiedView, "isverified");
                        t.w.u_2.j0(verifiedView);
                    }
                    TextView descriptionView = (TextView) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.communityActivityDesc);
                    z.o.c.h.b(descriptionView, "communityActivityDesc");
                    descriptionView.setText(metadata.getString("description"));
                    // isPrivate must be the string "1" to mark the community private. Any other
                    // value treats it as public, and that enables the share item further down.
                    CommunityOpenActivity.this.setPrivateCommunity(z.o.c.h.a(metadata.getString("isPrivate"),
                            "1"));
                    CommunityOpenActivity activity = CommunityOpenActivity.this;
                    String code = metadata.getString("permissionCode");
                    z.o.c.h.b(code, "metadata.getString(\"permissionCode\")");
                    activity.setPermissionCode(code);
                    boolean isAdmin;
                    // permissionCode is read by position. A '1' at index 2 marks an admin and a
                    // '1' at index 1 allows uploads, so "011" grants both and "000" grants
                    // neither. A code shorter than three characters makes charAt throw
                    // StringIndexOutOfBoundsException, and the JSONException catch below does not
                    // handle that.
                    if (CommunityOpenActivity.this.getPermissionCode().charAt(2) == '1') {
                        isAdmin = true;
                    } else {
                        isAdmin = false;
                    }
                    TextView membersCountView = (TextView) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.communityActivityMembersCount);
                    z.o.c.h.b(membersCountView, "communityActivityMembersCount");
                    membersCountView.setText(metadata.getString("memberCount"));
                    i glide = b.e.a.b_2.g(CommunityOpenActivity.this.getApplicationContext());
                    String baseUrl = CommunityOpenActivity.this.getPref().getBaseUrl();
                    String communityAvatar = metadata.getString("avatar");
                    z.o.c.h.b(communityAvatar, "metadata.getString(\"avatar\")");
                    glide.p(z.o.c.h.f(baseUrl, e.K0(communityAvatar, ".", "", false, 4)))
                            .w((ImageView) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.communityAvatar));
                    CommunityOpenActivity.this.getDataAdapter().setItems(CommunityOpenActivity.this.getCommunityDataList());
                    // Menu rules for members are as follows. A server isAdmin of "true" shows
                    // edit, delete and share. An admin permission code shows edit, share and
                    // report. A plain member gets leave and report, plus share only for a public
                    // community. Non-members get report, share when public, and j() on the join
                    // button.
                    if (z.o.c.h.a(metadata.getString("isMember"), "1")) {
                        // isAdmin is compared with the string "true", while isMember, isPrivate
                        // and verified are compared with "1".
                        if (z.o.c.h.a(metadata.getString("isAdmin"), "true")) {
                            CommunityOpenActivity.updateMenuItem(CommunityOpenActivity.this, R.id.edit);
                            CommunityOpenActivity.updateMenuItem(CommunityOpenActivity.this, R.id.delete);
                            CommunityOpenActivity.updateMenuItem(CommunityOpenActivity.this, R.id.share);
                            ((ExtendedFloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.actionJoin))
                                    .h();
                            ((FloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.uploadContent))
                                    .p();
                            isAdmin = true;
                        } else if (!isAdmin) {
                            CommunityOpenActivity.updateMenuItem(CommunityOpenActivity.this, -1);
                            // A plain member may upload only when index 1 of the permission code
                            // is '1'.
                            if (CommunityOpenActivity.this.getPermissionCode().charAt(1) == '1') {
                                ((FloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.uploadContent))
                                        .p();
                            }
                            ((ExtendedFloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.actionJoin))
                                    .h();
                            CommunityOpenActivity.updateMenuItem(CommunityOpenActivity.this, R.id.leave);
                            CommunityOpenActivity.updateMenuItem(CommunityOpenActivity.this, R.id.report);
                            if (!CommunityOpenActivity.this.getPrivateCommunity()) {
                                CommunityOpenActivity.updateMenuItem(CommunityOpenActivity.this, R.id.share);
                            }
                        } else {
                            CommunityOpenActivity.updateMenuItem(CommunityOpenActivity.this, R.id.edit);
                            CommunityOpenActivity.updateMenuItem(CommunityOpenActivity.this, R.id.share);
                            CommunityOpenActivity.updateMenuItem(CommunityOpenActivity.this, R.id.report);
                            ((ExtendedFloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.actionJoin))
                                    .h();
                            if (CommunityOpenActivity.this.getPermissionCode().charAt(1) == '1') {
                                ((FloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.uploadContent))
                                        .p();
                            }
                            isAdmin = true;
                        }
                    } else {
                        // Passing -1 first hides every item, so items shown by an earlier load do
                        // not stay visible after a refresh.
                        CommunityOpenActivity.updateMenuItem(CommunityOpenActivity.this, -1);
                        CommunityOpenActivity.updateMenuItem(CommunityOpenActivity.this, R.id.report);
                        ((ExtendedFloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.actionJoin))
                                .j();
                        ((FloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.uploadContent))
                                .i();
                        if (!CommunityOpenActivity.this.getPrivateCommunity()) {
                            CommunityOpenActivity.updateMenuItem(CommunityOpenActivity.this, R.id.share);
                        }
                    }
                    // The bundle for CommunityDetailedOpen is rebuilt on every successful load and
                    // only on community screens. Both the edit menu item and the app bar click
                    // depend on it.
                    if (CommunityOpenActivity.this.getCommunityId() != null) {
                        CommunityOpenActivity.this.setCommunityArgs(new Bundle());
                        Bundle bundle = CommunityOpenActivity.this.getCommunityArgs();
                        if (bundle == null) {
                            z.o.c.h.g();
                            throw null;
                        }
                        bundle.putString("cName", metadata.getString("communityName"));
                        Bundle bundle1 = CommunityOpenActivity.this.getCommunityArgs();
                        if (bundle1 == null) {
                            z.o.c.h.g();
                            throw null;
                        }
                        String avatarPath = metadata.getString("avatar");
                        z.o.c.h.b(avatarPath, "metadata.getString(\"avatar\")");
                        bundle1.putString("cAvatar", e.K0(avatarPath, ".", "", false, 4));
                        Bundle bundle2 = CommunityOpenActivity.this.getCommunityArgs();
                        if (bundle2 == null) {
                            z.o.c.h.g();
                            throw null;
                        }
                        bundle2.putString("cDesc", metadata.getString("description"));
                        Bundle bundle3 = CommunityOpenActivity.this.getCommunityArgs();
                        if (bundle3 == null) {
                            z.o.c.h.g();
                            throw null;
                        }
                        // Flags are stored as the strings "true" and "false" rather than as
                        // booleans, so readers must use getString.
                        bundle3.putString("isAdmin", String.valueOf(isAdmin));
                        Bundle bundle4 = CommunityOpenActivity.this.getCommunityArgs();
                        if (bundle4 == null) {
                            z.o.c.h.g();
                            throw null;
                        }
                        bundle4.putString("isPrivate",
                                String.valueOf(CommunityOpenActivity.this.getPrivateCommunity()));
                        Bundle bundle5 = CommunityOpenActivity.this.getCommunityArgs();
                        if (bundle5 == null) {
                            z.o.c.h.g();
                            throw null;
                        }
                        // The app bar click is attached only after details load, so before that
                        // this class sets no listener on the header.
                        bundle5.putString("cId", CommunityOpenActivity.this.getCommunityId());
                        ((AppBarLayout) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.appbar))
                                .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                Intent intent = new Intent(CommunityOpenActivity.this,
                                        CommunityDetailedOpen.class);
                                Bundle args = CommunityOpenActivity.this.communityArgs;
                                if (args == null) {
                                    z.o.c.h.g();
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
                        z.o.c.h.b(instructor, "metadata.getString(\"instructor\")");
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
                        z.o.c.h.b(layout, "animation_layout");
                    } else {
                        layout = (ShimmerFrameLayout) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.animation_layout);
                        z.o.c.h.b(layout, "animation_layout");
                    }
                    t.w.u_2.j0(layout);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    ShimmerFrameLayout layout = (ShimmerFrameLayout) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.animation_layout);
                    z.o.c.h.b(layout, "animation_layout");
                    t.w.u_2.j0(layout);
                }
            }
        };
        request.g_3 = h.JSON_OBJECT;
        request.A = detailsListener;
        b.d.f.a.b().a(request);
    }

    @Override
    public void onEdit(String commentID, String replayingTo) {
        if (commentID == null) {
            z.o.c.h.h("commentID");
            throw null;
        }
        if (replayingTo == null) {
            z.o.c.h.h("replayingTo");
            throw null;
        }
        ReactionTypes constants = ReactionTypes.instance;
        commentMode = 1;
        // For example, replayingTo "ana" gives "@ana ", which is the exact prefix stripped from
        // the typed text before the reply is sent.
        String mention = "@" + replayingTo + " ";
        this.replayingTo = mention;
        this.commentId = commentID;
        EditText editText = this.bottomSheetEditText;
        if (editText == null) {
            z.o.c.h.i("bottomSheetEditText");
            throw null;
        }
        editText.setText(mention);
    }

    /**
     * Loads a user's content feed and member list. It follows the same pattern as
     * loadCommunityDetails: clear first, Y0 on the shimmer here, j0 on it in every outcome.
     */
    public final void loadContents() {
        ShimmerFrameLayout animationLayout = (ShimmerFrameLayout) _$_findCachedViewById(ResourceIds.animation_layout);
        z.o.c.h.b(animationLayout, "animation_layout");
        t.w.u_2.Y0(animationLayout);
        ArrayList<CommunityPost> list = communityDataList;
        if (list == null) {
            z.o.c.h.i("communityDataList");
            throw null;
        }
        list.clear();
        PrefsStore prefs = pref;
        if (prefs == null) {
            z.o.c.h.i("pref");
            throw null;
        }
        String url = z.o.c.h.f(prefs.getBaseUrl(), "v5_listContents.py");
        b.d.a.b_2.g requestBuilder = new b.d.a.b_2.g<>(url);
        // For example, a token "t9" and a profileUserId "42" give req "31t942". A null
        // profileUserId is appended as the text "null".
        StringBuilder builder = new StringBuilder();
        ReactionTypes constants = ReactionTypes.instance;
        StringBuilder builder1 = builder.append(3);
        ReactionTypes constants1 = ReactionTypes.instance;
        StringBuilder builder2 = builder1.append(1);
        PrefsStore prefs1 = pref;
        if (prefs1 == null) {
            z.o.c.h.i("pref");
            throw null;
        }
        requestBuilder.a("req", builder2.append(prefs1.getToken()).append(profileUserId).toString());
        PrefsStore prefs2 = pref;
        if (prefs2 == null) {
            z.o.c.h.i("pref");
            throw null;
        }
        requestBuilder.a("fidelity", prefs2.getFidelity());
        PrefsStore prefs3 = pref;
        if (prefs3 == null) {
            z.o.c.h.i("pref");
            throw null;
        }
        requestBuilder.a("ecosystem", prefs3.getEcosystem());
        b.d.a.b_2 request = new b.d.a.b_2<>(requestBuilder);
        f contentsListener = new f() {
            @Override
            public void a(b.d.c.a anError) {
                if (anError == null) {
                    z.o.c.h.h("anError");
                    throw null;
                }
                ShimmerFrameLayout layout = (ShimmerFrameLayout) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.animation_layout);
                z.o.c.h.b(layout, "animation_layout");
                t.w.u_2.j0(layout);
                if (anError.f == 401) {
                    Activity activity = CommunityOpenActivity.this;
                    String string = activity.getString(R.string.logged_from_other_device);
                    z.o.c.h.b(string, "getString(R.string.logged_from_other_device)");
                    t.w.u_2.c1(activity, string);
                    Intent intent = new Intent(CommunityOpenActivity.this, LoginSMSactivity.class);
                    CommunityOpenActivity.this.startActivity(intent);
                    CommunityOpenActivity.this.finish();
                }
            }

            @Override
            public void b(JSONObject response) {
                if (response == null) {
                    z.o.c.h.h("response");
                    throw null;
                }
                try {
                    JSONArray jsonArray = response.getJSONArray("data");
                    int length = jsonArray.length();
                    for (int index = 0; index < length; index++) {
                        JSONObject newsFeed = jsonArray.getJSONObject(index);
                        ArrayList<CommunityPost> posts = CommunityOpenActivity.this.getCommunityDataList();
                        int postId = newsFeed.getInt("id");
                        String name = newsFeed.getString("name");
                        z.o.c.h.b(name, "newsFeed.getString(\"name\")");
                        String uploadTime = newsFeed.getString("uploadTime");
                        z.o.c.h.b(uploadTime, "newsFeed.getString(\"uploadTime\")");
                        String avatar = newsFeed.getString("avatar");
                        z.o.c.h.b(avatar, "newsFeed.getString(\"avatar\")");
                        String thumbnail = newsFeed.getString("thumbnail");
                        z.o.c.h.b(thumbnail, "newsFeed.getString(\"thumbnail\")");
                        String description = newsFeed.getString("description");
                        z.o.c.h.b(description, "newsFeed.getString(\"description\")");
                        String url = newsFeed.getString("url");
                        z.o.c.h.b(url, "newsFeed.getString(\"url\")");
                        String userID = newsFeed.getString("userID");
                        String type = newsFeed.getString("type");
                        z.o.c.h.b(type, "newsFeed.getString(\"type\")");
                        String liked = newsFeed.getString("liked");
                        String likes = newsFeed.getString("likes");
                        String views = newsFeed.getString("views");
                        z.o.c.h.b(views, "newsFeed.getString(\"views\")");
                        String published = newsFeed.getString("published");
                        z.o.c.h.b(published, "newsFeed.getString(\"published\")");
                        String images = newsFeed.getString("images");
                        z.o.c.h.b(images, "newsFeed.getString(\"images\")");
                        String tags = newsFeed.getString("tags");
                        z.o.c.h.b(tags, "newsFeed.getString(\"tags\")");
                        String business;
                        if (newsFeed.has("business")) {
                            business = newsFeed.getString("business");
                        } else {
                            business = "0";
                        }
                        z.o.c.h.b(business, "if (newsFeed.has(\"busine\u2026ring(\"business\") else \"0\"");
                        // Counts on this feed arrive as JSON ints. On the community feed they are
                        // strings that may be empty.
                        int commentCount = newsFeed.has("comments") ? newsFeed.getInt("comments") : 0;
                        String phone;
                        if (newsFeed.has("phone")) {
                            phone = newsFeed.getString("phone");
                        } else {
                            phone = "";
                        }
                        z.o.c.h.b(phone, "if (newsFeed.has(\"phone\"\u2026etString(\"phone\") else \"\"");
                        String isAd;
                        if (newsFeed.has("isAd")) {
                            isAd = newsFeed.getString("isAd");
                        } else {
                            isAd = "false";
                        }
                        z.o.c.h.b(isAd, "if (newsFeed.has(\"isAd\")\u2026ring(\"isAd\") else \"false\"");
                        int subscribers = newsFeed.has("subscribers") ? newsFeed.getInt("subscribers") : 0;
                        String lang;
                        // lang, loc, link and timestamp treat a JSON null like a missing key,
                        // since getString would otherwise return the text "null".
                        if (newsFeed.has("lang") && !newsFeed.isNull("lang")) {
                            lang = newsFeed.getString("lang");
                        } else {
                            lang = "";
                        }
                        z.o.c.h.b(lang, "if ((newsFeed.has(\"lang\"\u2026getString(\"lang\") else \"\"");
                        String loc;
                        if (newsFeed.has("loc") && !newsFeed.isNull("loc")) {
                            loc = newsFeed.getString("loc");
                        } else {
                            loc = "";
                        }
                        z.o.c.h.b(loc, "if ((newsFeed.has(\"loc\")\u2026.getString(\"loc\") else \"\"");
                        String link;
                        if (newsFeed.has("link") && !newsFeed.isNull("link")) {
                            link = newsFeed.getString("link");
                        } else {
                            link = "";
                        }
                        z.o.c.h.b(link, "if ((newsFeed.has(\"link\"\u2026getString(\"link\") else \"\"");
                        String timestamp;
                        if (newsFeed.has("timestamp") && !newsFeed.isNull("timestamp")) {
                            timestamp = newsFeed.getString("timestamp");
                        } else {
                            timestamp = "";
                        }
                        z.o.c.h.b(timestamp, "if ((newsFeed.has(\"times\u2026ring(\"timestamp\") else \"\"");
                        String postPermissionCode;
                        if (newsFeed.has("permissionCode")) {
                            postPermissionCode = newsFeed.getString("permissionCode");
                        } else {
                            postPermissionCode = "";
                        }
                        z.o.c.h.b(postPermissionCode, "if(newsFeed.has(\"permiss\u2026\"permissionCode\") else \"\"");
                        boolean isPromoted = newsFeed.has("ispromoted") ? newsFeed.getBoolean("ispromoted") : false;
                        // reactionId reuses the "liked" field. Any value other than "false" must
                        // be an int, or getInt throws JSONException and the page load stops at
                        // this post.
                        int reactionId = !z.o.c.h.a(newsFeed.getString("liked"), "false") ? newsFeed.getInt("liked") : 0;
                        boolean verified = newsFeed.has("verified") && newsFeed.getInt("verified") == 1;
                        // Profile posts are built with fixed values: friendStatus true, postType
                        // "friends", empty community fields and pinned false.
                        posts.add(new CommunityPost(postId, name, uploadTime, avatar, thumbnail, description, url, userID,
                                type, liked, likes, views, published, true, images, tags, business, commentCount,
                                phone, isAd, subscribers, false, lang, loc, "", link, "friends", "", "",
                                timestamp, postPermissionCode, isPromoted, reactionId, verified, false, 0, 4));
                    }
                    JSONObject metadata = response.getJSONObject("metadata");
                    ImageView verifiedView;
                    if (metadata.has("verified")) {
                        if (z.o.c.h.a(metadata.getString("verified"), "1")) {
                            ImageView shownView = (ImageView) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.isverified);
                            z.o.c.h.b(shownView, "isverified");
                            t.w.u_2.Y0(shownView);
                        } else {
                            verifiedView = (ImageView) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.isverified);
                            z.o.c.h.b(verifiedView, "isverified");
                            t.w.u_2.j0(verifiedView);
                        }
                    } else {
                        verifiedView = (ImageView) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.isverified);
                        z.o.c.h.b(verifiedView, "isverified");
                        t.w.u_2.j0(verifiedView);
                    }
                    b.e.a.b_2.g(CommunityOpenActivity.this.getApplicationContext())
                            .p(z.o.c.h.f(CommunityOpenActivity.this.getPref().getBaseUrl(), metadata.getString("avatar")))
                            .w((ImageView) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.communityAvatar));
                    TextView descriptionView = (TextView) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.communityActivityDesc);
                    z.o.c.h.b(descriptionView, "communityActivityDesc");
                    t.w.u_2.j0(descriptionView);
                    // The member count shown is the size of the returned members array, not a
                    // total sent by the server.
                    JSONArray membersArray = metadata.getJSONArray("members");
                    ArrayList members = new ArrayList<>();
                    int memberCount = membersArray.length();
                    for (int index = 0; index < memberCount; index++) {
                        JSONObject jb = membersArray.getJSONObject(index);
                        String memberId = jb.getString("userID");
                        z.o.c.h.b(memberId, "jb.getString(\"userID\")");
                        String memberName = jb.getString("name");
                        z.o.c.h.b(memberName, "jb.getString(\"name\")");
                        String memberAvatar = z.o.c.h.f(CommunityOpenActivity.this.getPref().getBaseUrl(), jb.getString("avatar"));
                        members.add(new InterestedUser(memberId, memberName, "", memberAvatar, ""));
                    }
                    TextView membersCountView = (TextView) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.communityActivityMembersCount);
                    z.o.c.h.b(membersCountView, "communityActivityMembersCount");
                    membersCountView.setText(String.valueOf(members.size()));
                    ((TextView) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.communityActivityMembersCount))
                            .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            new FollowersDialogFragment(members).T0(CommunityOpenActivity.this.F(), "MEMBERS");
                        }
                    });
                    // Menu items change only when viewing someone else's profile. On one's own
                    // profile they stay as onCreateOptionsMenu left them.
                    if (!z.o.c.h.a(CommunityOpenActivity.this.profileUserId, CommunityOpenActivity.this.getPref().getUserId())) {
                        // subscribed must be the string "false" to count as not following. In that
                        // case report is shown and the join button gets j().
                        if (z.o.c.h.a(metadata.getString("subscribed"), "false")) {
                            CommunityOpenActivity.this.setMenuItemVisible(R.id.report);
                            ((ExtendedFloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.actionJoin)).j();
                        } else {
                            CommunityOpenActivity.this.setMenuItemVisible(-1);
                            CommunityOpenActivity.this.setMenuItemVisible(R.id.share);
                            if (!z.o.c.h.a(CommunityOpenActivity.this.profileUserId, CommunityOpenActivity.this.getPref().getUserId())) {
                                CommunityOpenActivity.this.setMenuItemVisible(R.id.unfollow);
                                CommunityOpenActivity.this.setMenuItemVisible(R.id.report);
                            }
                        }
                    }
                    CommunityOpenActivity.this.getDataAdapter().setItems(CommunityOpenActivity.this.getCommunityDataList());
                    ShimmerFrameLayout layout;
                    if (!CommunityOpenActivity.this.getCommunityDataList().isEmpty()) {
                        layout = (ShimmerFrameLayout) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.animation_layout);
                        z.o.c.h.b(layout, "animation_layout");
                    } else {
                        layout = (ShimmerFrameLayout) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.animation_layout);
                        z.o.c.h.b(layout, "animation_layout");
                    }
                    t.w.u_2.j0(layout);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    ShimmerFrameLayout layout = (ShimmerFrameLayout) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.animation_layout);
                    z.o.c.h.b(layout, "animation_layout");
                    t.w.u_2.j0(layout);
                }
            }
        };
        request.g_3 = h.JSON_OBJECT;
        request.A = contentsListener;
        b.d.f.a.b().a(request);
    }

    /**
     * Despite its name, this sets mode 2, which the post button sends as an edit of commentID. The
     * edit box is prefilled with the existing comment text. bottomSheetEditText must already
     * exist, so a sheet has to have been opened by onPositionChanged first.
     */
    @Override
    public void onReport(String comment, String commentID) {
        if (comment == null) {
            z.o.c.h.h("comment");
            throw null;
        }
        if (commentID == null) {
            z.o.c.h.h("commentID");
            throw null;
        }
        ReactionTypes constants = ReactionTypes.instance;
        commentMode = 2;
        commentId = commentID;
        EditText editText = this.bottomSheetEditText;
        if (editText == null) {
            z.o.c.h.i("bottomSheetEditText");
            throw null;
        }
        editText.setText(comment);
    }

    @Override
    public void onBackPressed() {
        ContentAdapter adapter = dataAdapter;
        if (adapter == null) {
            z.o.c.h.i("dataAdapter");
            throw null;
        }
        u.a.f.y();
        BackPressHandler.handle();
    }

    /**
     * The adapter and pref are created before any load is started further down, and both receivers
     * are registered before those loads begin.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_open);
        P((Toolbar) _$_findCachedViewById(ResourceIds.community_toolbar));
        ArrayList<CommunityPost> posts = communityDataList = new ArrayList<>();
        dataAdapter = new ContentAdapter(posts, this, true);
        RecyclerView communityContentsList = (RecyclerView) _$_findCachedViewById(ResourceIds.communityContentsList);
        z.o.c.h.b(communityContentsList, "communityContentsList");
        ContentAdapter contentAdapter = dataAdapter;
        if (contentAdapter == null) {
            z.o.c.h.i("dataAdapter");
            throw null;
        }
        communityContentsList.setAdapter(contentAdapter);
        // pref must be set before the intent handling below, which reads it for the user id.
        pref = new PrefsStore(this);
        ArrayList<Comment> commentList = comments = new ArrayList<>();
        permissionCode = "000";
        listener = this;
        isLoading = false;
        bottomSheetAdapter = new CommentAdapter(commentList, Boolean.FALSE, this);
        t.b.k.a supportActionBar = K();
        if (supportActionBar == null) {
            z.o.c.h.g();
            throw null;
        }
        supportActionBar.n(true);
        t.b.k.a supportActionBar2 = K();
        if (supportActionBar2 == null) {
            z.o.c.h.g();
            throw null;
        }
        supportActionBar2.o(true);
        t.b.k.a supportActionBar3 = K();
        if (supportActionBar3 == null) {
            z.o.c.h.g();
            throw null;
        }
        supportActionBar3.p(false);
        IntentFilter likesReceiverIntent = new IntentFilter("com.galmerix.broadcast.likes");
        likesReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (context == null) {
                    z.o.c.h.h("context");
                    throw null;
                }
                if (intent == null) {
                    z.o.c.h.h("intent");
                    throw null;
                }
                String url = intent.getStringExtra("url");
                String liked = intent.getStringExtra("liked");
                String likes = intent.getStringExtra("likes");
                // Missing extras default to reaction -1 and update false, while url, liked and
                // likes may be null.
                int reaction = intent.getIntExtra("reaction", -1);
                boolean update = intent.getBooleanExtra("update", false);
                CommunityOpenActivity.this.getDataAdapter().updateLikes(url, liked, likes, reaction, update);
            }
        };
        IntentFilter reloadReceiverIntent = new IntentFilter("com.galmerix.broadcast.reload");
        reloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (context == null) {
                    z.o.c.h.h("context");
                    throw null;
                }
                if (intent == null) {
                    z.o.c.h.h("intent");
                    throw null;
                }
                CommunityOpenActivity.refreshCommunity(CommunityOpenActivity.this);
            }
        };
        // The receivers are registered here and unregistered only in onDestroy, and the two must
        // stay paired. Unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        registerReceiver(likesReceiver, likesReceiverIntent);
        registerReceiver(reloadReceiver, reloadReceiverIntent);
        Intent intent = getIntent();
        z.o.c.h.b(intent, "intent");
        Bundle communityData = intent.getExtras();
        // Without extras nothing is loaded. That includes community and user links, because they
        // are only read inside this block.
        if (communityData != null) {
            ((AppBarLayout) _$_findCachedViewById(ResourceIds.appbar)).a(new AppBarLayout.c() {
                public boolean isShow = true;
                public int scrollRange = -1;

                @Override
                public void a(AppBarLayout appBarLayout, int verticalOffset) {
                    // The scroll range is read on the first offset change and then reused, so a
                    // later change in the app bar's height is not picked up.
                    if (scrollRange == -1) {
                        scrollRange = appBarLayout.getTotalScrollRange();
                    }
                    boolean show;
                    // verticalOffset runs from 0 down to minus the scroll range, so the sum is 0
                    // only when the bar is fully collapsed. With a range of 300, an offset of -300
                    // sets the "title" extra.
                    if (scrollRange + verticalOffset == 0) {
                        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.collapsingToolbar);
                        z.o.c.h.b(collapsingToolbar, "collapsingToolbar");
                        collapsingToolbar.setTitle(communityData.getString("title"));
                        show = true;
                    } else {
                        // isShow limits the reset to " " to once per collapse and expand, instead
                        // of running it on every offset change.
                        if (!isShow) {
                            return;
                        }
                        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.collapsingToolbar);
                        z.o.c.h.b(collapsingToolbar, "collapsingToolbar");
                        collapsingToolbar.setTitle(" ");
                        show = false;
                    }
                    isShow = show;
                }
            });
            Intent intent2 = getIntent();
            z.o.c.h.b(intent2, "intent");
            Uri uriData = intent2.getData();
            handleExtras: {
                if (uriData != null) {
                    String uriString = uriData.toString();
                    z.o.c.h.b(uriString, "data.toString()");
                    // A community link is checked first. The id is the path with its first
                    // "/community/" removed, so "/community/77" gives "77". Any exception while
                    // parsing the link is swallowed.
                    if (z.t.g.a(uriString, "app.example/community/", false, 2)) {
                        try {
                            URL url = new URL(uriData.toString());
                            url.getQuery();
                            String path = url.getPath();
                            z.o.c.h.b(path, "url.path");
                            Pattern pattern = Pattern.compile("/community/");
                            z.o.c.h.b(pattern, "Pattern.compile(pattern)");
                            String id = pattern.matcher(path).replaceFirst("");
                            z.o.c.h.b(id, "nativePattern.matcher(in\u2026replaceFirst(replacement)");
                            communityId = id;
                            loadCommunityDetails();
                        } catch (Exception ignored) {
                            // a malformed link leaves the screen empty
                        }
                        break handleExtras;
                    }
                }
                // A user link sets profileUserId the same way, so "/user/42" gives "42". The
                // upload button gets p() only when that id equals the stored user id.
                if (uriData != null) {
                    String uriString = uriData.toString();
                    z.o.c.h.b(uriString, "data.toString()");
                    if (z.t.g.a(uriString, "app.example/user/", false, 2)) {
                        try {
                            URL url = new URL(uriData.toString());
                            url.getQuery();
                            String path = url.getPath();
                            z.o.c.h.b(path, "url.path");
                            Pattern pattern = Pattern.compile("/user/");
                            z.o.c.h.b(pattern, "Pattern.compile(pattern)");
                            String userId = pattern.matcher(path).replaceFirst("");
                            z.o.c.h.b(userId, "nativePattern.matcher(in\u2026replaceFirst(replacement)");
                            profileUserId = userId;
                            PrefsStore prefs = pref;
                            if (prefs == null) {
                                z.o.c.h.i("pref");
                                throw null;
                            }
                            if (z.o.c.h.a(userId, prefs.getUserId())) {
                                ((FloatingActionButton) _$_findCachedViewById(ResourceIds.uploadContent)).p();
                            }
                            loadContents();
                        } catch (Exception ignored) {
                            // a malformed link leaves the screen empty
                        }
                        break handleExtras;
                    }
                }
                // Without a link, a "communityID" extra opens a community and anything else opens
                // the profile named by "userID". The "title" and "subcount" extras fill the header
                // before the server answers.
                if (communityData.containsKey("communityID")) {
                    TextView communityActivityName = (TextView) _$_findCachedViewById(ResourceIds.communityActivityName);
                    z.o.c.h.b(communityActivityName, "communityActivityName");
                    communityActivityName.setText(communityData.getString("title"));
                    CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) _$_findCachedViewById(ResourceIds.collapsingToolbar);
                    z.o.c.h.b(collapsingToolbar, "collapsingToolbar");
                    collapsingToolbar.setTitle(communityData.getString("title"));
                    TextView membersCount = (TextView) _$_findCachedViewById(ResourceIds.communityActivityMembersCount);
                    z.o.c.h.b(membersCount, "communityActivityMembersCount");
                    membersCount.setText(communityData.getString("subcount"));
                    communityId = communityData.getString("communityID");
                    loadCommunityDetails();
                    Button actionJoin = (ExtendedFloatingActionButton) _$_findCachedViewById(ResourceIds.actionJoin);
                    z.o.c.h.b(actionJoin, "actionJoin");
                    actionJoin.setText(getString(R.string.join));
                } else {
                    TextView communityActivityName = (TextView) _$_findCachedViewById(ResourceIds.communityActivityName);
                    z.o.c.h.b(communityActivityName, "communityActivityName");
                    communityActivityName.setText(communityData.getString("title"));
                    CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) _$_findCachedViewById(ResourceIds.collapsingToolbar);
                    z.o.c.h.b(collapsingToolbar, "collapsingToolbar");
                    collapsingToolbar.setTitle(communityData.getString("title"));
                    TextView membersCount = (TextView) _$_findCachedViewById(ResourceIds.communityActivityMembersCount);
                    z.o.c.h.b(membersCount, "communityActivityMembersCount");
                    membersCount.setText(communityData.getString("subcount"));
                    // On a profile the join button is relabelled follow_. Its click handler
                    // branches on profileUserId.
                    String userId = profileUserId = communityData.getString("userID");
                    PrefsStore prefs = pref;
                    if (prefs == null) {
                        z.o.c.h.i("pref");
                        throw null;
                    }
                    if (z.o.c.h.a(userId, prefs.getUserId())) {
                        ((FloatingActionButton) _$_findCachedViewById(ResourceIds.uploadContent)).p();
                    }
                    Button actionJoin = (ExtendedFloatingActionButton) _$_findCachedViewById(ResourceIds.actionJoin);
                    z.o.c.h.b(actionJoin, "actionJoin");
                    actionJoin.setText(getString(R.string.follow_));
                    loadContents();
                }
            }
        }
        ((ExtendedFloatingActionButton) _$_findCachedViewById(ResourceIds.actionJoin)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                CommunityOpenActivity activity = CommunityOpenActivity.this;
                // A null profileUserId means a community screen, so the button joins communityId.
                // Otherwise it follows profileUserId.
                if (activity.profileUserId == null) {
                    Button joinButton = (ExtendedFloatingActionButton) activity._$_findCachedViewById(ResourceIds.actionJoin);
                    z.o.c.h.b(joinButton, "actionJoin");
                    // The button is disabled and passed to h() while the request runs. Every
                    // failure path enables it again and calls j(), while success leaves it
                    // disabled.
                    joinButton.setEnabled(false);
                    ((ExtendedFloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.actionJoin)).h();
                    b.d.a.b_2.g requestBuilder = new b.d.a.b_2.g<>(z.o.c.h.f(CommunityOpenActivity.this.getPref().getBaseUrl(),
                            "joinCommunity.py"));
                    requestBuilder.a("communityId", CommunityOpenActivity.this.communityId);
                    requestBuilder.a("token", CommunityOpenActivity.this.getPref().getToken());
                    b.d.a.b_2 request = new b.d.a.b_2<>(requestBuilder);
                    f joinListener = new f() {
                        @Override
                        public void a(b.d.c.a anError) {
                            if (anError == null) {
                                z.o.c.h.h("anError");
                                throw null;
                            }
                            Button button = (ExtendedFloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.actionJoin);
                            z.o.c.h.b(button, "actionJoin");
                            button.setEnabled(true);
                            Snackbar.h((CollapsingToolbarLayout) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.collapsingToolbar),
                                    "Failed", -1).i();
                            ((ExtendedFloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.actionJoin))
                                    .j();
                        }

                        @Override
                        public void b(JSONObject response) {
                            if (response == null) {
                                z.o.c.h.h("response");
                                throw null;
                            }
                            try {
                                if (response.getBoolean("success")) {
                                    Snackbar.h((CollapsingToolbarLayout) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.collapsingToolbar),
                                            CommunityOpenActivity.this.getString(R.string.join_scss), -1).i();
                                    TextView membersCount = (TextView) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.communityActivityMembersCount);
                                    z.o.c.h.b(membersCount, "communityActivityMembersCount");
                                    TextView membersCount1 = (TextView) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.communityActivityMembersCount);
                                    z.o.c.h.b(membersCount1, "communityActivityMembersCount");
                                    // The shown count must be a plain integer, so "12" becomes
                                    // "13". Any other text makes parseInt throw
                                    // NumberFormatException, which the JSONException catch does
                                    // not cover.
                                    membersCount.setText(String.valueOf(Integer.parseInt(membersCount1.getText().toString()) + 1));
                                    ((FloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.uploadContent))
                                            .p();
                                    // Passing -1 hides all items before share and leave are shown,
                                    // which is the item set for a joined community.
                                    CommunityOpenActivity.this.setMenuItemVisible(-1);
                                    CommunityOpenActivity.this.setMenuItemVisible(R.id.share);
                                    CommunityOpenActivity.this.setMenuItemVisible(R.id.leave);
                                } else {
                                    Snackbar.h((CollapsingToolbarLayout) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.collapsingToolbar),
                                            "Failed", -1).i();
                                    Button button = (ExtendedFloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.actionJoin);
                                    z.o.c.h.b(button, "actionJoin");
                                    button.setEnabled(true);
                                    ((ExtendedFloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.actionJoin))
                                            .j();
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                Snackbar.h((CollapsingToolbarLayout) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.collapsingToolbar),
                                        "Failed", -1).i();
                                Button button = (ExtendedFloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.actionJoin);
                                z.o.c.h.b(button, "actionJoin");
                                button.setEnabled(true);
                                ((ExtendedFloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.actionJoin))
                                        .j();
                            }
                        }
                    };
                    request.g_3 = h.JSON_OBJECT;
                    request.A = joinListener;
                    b.d.f.a.b().a(request);
                } else {
                    Button followButton = (ExtendedFloatingActionButton) activity._$_findCachedViewById(ResourceIds.actionJoin);
                    z.o.c.h.b(followButton, "actionJoin");
                    followButton.setEnabled(false);
                    ((ExtendedFloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.actionJoin)).h();
                    String url = z.o.c.h.f(CommunityOpenActivity.this.getPref().getBaseUrl(), "modifyFriend.py");
                    b.d.a.b_2.g requestBuilder = new b.d.a.b_2.g<>(url);
                    ReactionTypes constants = ReactionTypes.instance;
                    // The user id is sent under the key at index 4 of ReactionTypes.paramKeys
                    // rather than under a literal name.
                    requestBuilder.a(ReactionTypes.paramKeys.get(4), CommunityOpenActivity.this.profileUserId);
                    requestBuilder.a("token", CommunityOpenActivity.this.getPref().getToken());
                    requestBuilder.a = g.HIGH;
                    b.d.a.b_2 request = new b.d.a.b_2<>(requestBuilder);
                    b.d.e.e followListener = new b.d.e.e() {
                        @Override
                        public void a(b.d.c.a error) {
                            if (error == null) {
                                z.o.c.h.h("error");
                                throw null;
                            }
                            Button button = (ExtendedFloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.actionJoin);
                            z.o.c.h.b(button, "actionJoin");
                            button.setEnabled(true);
                            Snackbar.h((CollapsingToolbarLayout) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.collapsingToolbar),
                                    "Failed", -1).i();
                            ((ExtendedFloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.actionJoin))
                                    .j();
                        }

                        @Override
                        public void b(JSONArray response) {
                            if (response == null) {
                                z.o.c.h.h("response");
                                throw null;
                            }
                            // Other screens learn of the follow through this broadcast. Any array
                            // response counts as success, since its content is not inspected.
                            Intent broadcast = new Intent("com.galmerix.broadcast.followunfollow");
                            CommunityOpenActivity.this.sendBroadcast(broadcast);
                            CommunityOpenActivity.updateMenuItem(CommunityOpenActivity.this, -1);
                            CommunityOpenActivity.this.setMenuItemVisible(R.id.unfollow);
                            CommunityOpenActivity.this.setMenuItemVisible(R.id.share);
                            Snackbar.h((ExtendedFloatingActionButton) CommunityOpenActivity.this._$_findCachedViewById(ResourceIds.actionJoin),
                                    "Started Following..", -1).i();
                        }
                    };
                    // This request expects a JSON array, so its listener goes in field z rather
                    // than A as for the JSON object requests.
                    request.g_3 = h.JSON_ARRAY;
                    request.z = followListener;
                    b.d.f.a.b().a(request);
                }
            }
        });
        ((FloatingActionButton) _$_findCachedViewById(ResourceIds.uploadContent)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CommunityOpenActivity.showUploadDialog(CommunityOpenActivity.this);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(1, false);
        RecyclerView communityContentsList2 = (RecyclerView) _$_findCachedViewById(ResourceIds.communityContentsList);
        z.o.c.h.b(communityContentsList2, "communityContentsList");
        communityContentsList2.setLayoutManager(layoutManager);
        ((RecyclerView) _$_findCachedViewById(ResourceIds.communityContentsList)).addOnScrollListener(new RecyclerView.t_2() {
            @Override
            public void b(RecyclerView recyclerView, int dx, int dy) {
                try {
                    // With 20 loaded posts, 8 visible and the first visible at index 8, the sum 8
                    // + 8 = 16 is at least 20 - 5 = 15, so the next page is requested with the
                    // timestamp of post 19.
                    int visibleItemCount = layoutManager.A();
                    int totalItemCount = layoutManager.K();
                    int firstVisibleItem = layoutManager.l1();
                    // fetch the next page when five or fewer items remain below the visible ones
                    if (visibleItemCount + firstVisibleItem >= totalItemCount - 5 && firstVisibleItem >= 0
                            && !CommunityOpenActivity.this.isLoading) {
                        CommunityOpenActivity activity = CommunityOpenActivity.this;
                        ArrayList<CommunityPost> loadedPosts = CommunityOpenActivity.this.getCommunityDataList();
                        // The post at index totalItemCount - 1 supplies the paging timestamp, so
                        // communityDataList must be as long as the count the layout manager
                        // reports. An index outside the list throws, and the catch below drops
                        // that scroll event.
                        CommunityOpenActivity.loadMoreContents(activity, loadedPosts.get(totalItemCount - 1).timestamp);
                    }
                } catch (Exception ignored) {
                    // scroll events during list updates are ignored
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        ContentAdapter adapter = dataAdapter;
        if (adapter == null) {
            z.o.c.h.i("dataAdapter");
            throw null;
        }
        u.a.f.y();
        // The receivers must stay paired with the registerReceiver calls in onCreate.
        unregisterReceiver(likesReceiver);
        unregisterReceiver(reloadReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == null) {
            z.o.c.h.h("item");
            throw null;
        }
        t.b.k.k.a dialogBuilder;
        String cancelText;
        CancelClickListener cancelListener;
        // delete, leave and unfollow break out of the switch to share the cancel button and the
        // f() call below. Every other case returns directly.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.delete:
                {
                    dialogBuilder = new t.b.k.k.a(this);
                    String title = getString(R.string.delete_community);
                    dialogBuilder.a.f = title;
                    String message = getString(R.string.delete_community_qstn);
                    dialogBuilder.a.h = message;
                    // ConfirmClickListener tells the dialogs apart by its first argument: 2 for
                    // delete, 1 for leave and 0 for unfollow.
                    dialogBuilder.d(getString(R.string.yes), new ConfirmClickListener(2, this));
                    cancelText = getString(R.string.cancel);
                    cancelListener = CancelClickListener.DELETE;
                    break;
                }
            case R.id.edit:
                // communityArgs is set only after loadCommunityDetails succeeds, so before that
                // the edit item does nothing.
                if (this.communityArgs != null) {
                    Intent intent = new Intent(this, CommunityDetailedOpen.class);
                    Bundle args = this.communityArgs;
                    if (args == null) {
                        z.o.c.h.g();
                        throw null;
                    }
                    intent.putExtras(args);
                    startActivity(intent);
                    return true;
                }
                return true;
            case R.id.leave:
                {
                    dialogBuilder = new t.b.k.k.a(this);
                    String title = getString(R.string.leave_community);
                    dialogBuilder.a.f = title;
                    String message = getString(R.string.leave_community_qstn);
                    dialogBuilder.a.h = message;
                    dialogBuilder.d(getString(R.string.yes), new ConfirmClickListener(1, this));
                    cancelText = getString(R.string.cancel);
                    cancelListener = CancelClickListener.LEAVE;
                    break;
                }
            case R.id.report:
                {
                    // A set profileUserId takes precedence, so the report is about the user (TYPE
                    // 3) rather than the community (TYPE 2).
                    String userId = profileUserId;
                    ReportDialogFragment reportDialog;
                    if (userId != null) {
                        reportDialog = new ReportDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("ID", userId);
                        bundle.putInt("TYPE", 3);
                        bundle.putString("TP", "user");
                        reportDialog.G0(bundle);
                    } else {
                        String id = communityId;
                        if (id == null) {
                            z.o.c.h.g();
                            throw null;
                        }
                        reportDialog = new ReportDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("ID", id);
                        bundle.putInt("TYPE", 2);
                        bundle.putString("TP", "community");
                        reportDialog.G0(bundle);
                    }
                    reportDialog.T0(F(), "REPORT");
                    return true;
                }
            case R.id.share:
                {
                    // Share reads the launch extras, and without them nothing is shared.
                    Intent intent = getIntent();
                    z.o.c.h.b(intent, "intent");
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        String text;
                        String shareBody;
                        Intent shareIntent;
                        StringBuilder builder;
                        if (extras.containsKey("communityID")) {
                            Object[] formatArgs = new Object[1];
                            PrefsStore prefs = pref;
                            if (prefs == null) {
                                z.o.c.h.i("pref");
                                throw null;
                            }
                            formatArgs[0] = prefs.getEnvironmentName();
                            text = getString(R.string.community_share_text, formatArgs);
                            z.o.c.h.b(text, "getString(R.string.commu\u2026ref.getEnvironmentName())");
                            String id = extras.getString("communityID");
                            StringBuilder linkBuilder = new StringBuilder().append("https://");
                            PrefsStore prefs1 = pref;
                            if (prefs1 == null) {
                                z.o.c.h.i("pref");
                                throw null;
                            }
                            shareBody = linkBuilder.append(prefs1.getWebsiteHost()).append("/community/").append(id).toString();
                            shareIntent = new Intent("android.intent.action.SEND");
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra("android.intent.extra.SUBJECT", text);
                            builder = new StringBuilder();
                        } else {
                            String userId = extras.getString("userID");
                            Object[] formatArgs = new Object[1];
                            PrefsStore prefs = pref;
                            if (prefs == null) {
                                z.o.c.h.i("pref");
                                throw null;
                            }
                            formatArgs[0] = prefs.getEnvironmentName();
                            text = getString(R.string.share_user_text, formatArgs);
                            z.o.c.h.b(text, "getString(R.string.share\u2026ref.getEnvironmentName())");
                            StringBuilder linkBuilder = new StringBuilder().append("https://");
                            PrefsStore prefs1 = pref;
                            if (prefs1 == null) {
                                z.o.c.h.i("pref");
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
                    dialogBuilder = new t.b.k.k.a(this);
                    String title = getString(R.string.unfollow_);
                    dialogBuilder.a.f = title;
                    String message = getString(R.string.sure_to_unfllw);
                    dialogBuilder.a.h = message;
                    dialogBuilder.d(getString(R.string.yes), new ConfirmClickListener(0, this));
                    cancelText = getString(R.string.cancel);
                    cancelListener = CancelClickListener.UNFOLLOW;
                    break;
                }
            default:
                return true;
        }
        dialogBuilder.c(cancelText, cancelListener);
        dialogBuilder.f();
        return true;
    }

    @Override
    public void onPause() {
        ContentAdapter adapter = dataAdapter;
        if (adapter == null) {
            z.o.c.h.i("dataAdapter");
            throw null;
        }
        u.a.f.i();
        super.onPause();
    }

    /**
     * Deletes commentID through createComment.py with a "delete" field. It needs mPageUrl and
     * selectedPosition, which onPositionChanged sets. On success the post's comment count drops by
     * one and the thread is reloaded.
     */
    @Override
    public void onDelete(String commentID) {
        if (commentID == null) {
            z.o.c.h.h("commentID");
            throw null;
        }
        StringBuilder builder = new StringBuilder();
        PrefsStore prefs = pref;
        if (prefs == null) {
            z.o.c.h.i("pref");
            throw null;
        }
        String baseUrl = prefs.getBaseUrl();
        if (baseUrl == null) {
            z.o.c.h.g();
            throw null;
        }
        String url = builder.append(baseUrl).append("createComment.py").toString();
        b.d.a.b_2.g requestBuilder = new b.d.a.b_2.g<>(url);
        String pageUrl = mPageUrl;
        if (pageUrl == null) {
            z.o.c.h.i("mPageUrl");
            throw null;
        }
        requestBuilder.a("url", pageUrl);
        PrefsStore prefs1 = pref;
        if (prefs1 == null) {
            z.o.c.h.i("pref");
            throw null;
        }
        requestBuilder.a("token", prefs1.getToken());
        requestBuilder.a("delete", commentID);
        requestBuilder.a = g.HIGH;
        b.d.a.b_2 request = new b.d.a.b_2<>(requestBuilder);
        f deleteListener = new f() {
            @Override
            public void a(b.d.c.a anError) {
                if (anError == null) {
                    z.o.c.h.h("anError");
                    throw null;
                }
            }

            @Override
            public void b(JSONObject response) {
                if (response == null) {
                    z.o.c.h.h("response");
                    throw null;
                }
                try {
                    CommunityOpenActivity activity;
                    String message;
                    String expression;
                    // A false "success" shows something_went_wrong and leaves the count and the
                    // comments unchanged.
                    if (!response.getBoolean("success")) {
                        activity = CommunityOpenActivity.this;
                        message = CommunityOpenActivity.this.getString(R.string.something_went_wrong);
                        expression = "getString(R.string.something_went_wrong)";
                        z.o.c.h.b(message, expression);
                        t.w.u_2.c1(activity, message);
                        return;
                    }
                    ArrayList<CommunityPost> posts = CommunityOpenActivity.this.getCommunityDataList();
                    Integer position = CommunityOpenActivity.this.selectedPosition;
                    if (position == null) {
                        z.o.c.h.g();
                        throw null;
                    }
                    // The count is adjusted locally instead of fetching the feed again, and
                    // adapter.g receives the same position.
                    posts.get(position).commentCount--;
                    RecyclerView.g adapter = CommunityOpenActivity.this.getDataAdapter();
                    Integer position1 = CommunityOpenActivity.this.selectedPosition;
                    if (position1 == null) {
                        z.o.c.h.g();
                        throw null;
                    }
                    adapter.g(position1);
                    CommunityOpenActivity.this.loadComments(CommunityOpenActivity.this.getMPageUrl());
                    activity = CommunityOpenActivity.this;
                    message = CommunityOpenActivity.this.getString(R.string.comment_deleted);
                    expression = "getString(R.string.comment_deleted)";
                    z.o.c.h.b(message, expression);
                    t.w.u_2.c1(activity, message);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    Activity activity = CommunityOpenActivity.this;
                    String message = activity.getString(R.string.try_agaion);
                    z.o.c.h.b(message, "getString(R.string.try_agaion)");
                    t.w.u_2.c1(activity, message);
                }
            }
        };
        request.g_3 = h.JSON_OBJECT;
        request.A = deleteListener;
        b.d.f.a.b().a(request);
    }

    /**
     * Opens the comment sheet for the post at position. It records that post's url and position
     * for later post and delete calls, and starts loading its comments before the sheet is shown.
     */
    @Override
    public void onPositionChanged(Integer position) {
        ArrayList<CommunityPost> list = communityDataList;
        if (list == null) {
            z.o.c.h.i("communityDataList");
            throw null;
        }
        if (position == null) {
            z.o.c.h.g();
            throw null;
        }
        String url = list.get(position).url;
        mPageUrl = url;
        selectedPosition = position;
        if (url == null) {
            z.o.c.h.i("mPageUrl");
            throw null;
        }
        loadComments(url);
        ArrayList<CommunityPost> list1 = communityDataList;
        if (list1 == null) {
            z.o.c.h.i("communityDataList");
            throw null;
        }
        String postPermission = list1.get(position).permissionCode;
        // An empty permission code on a post is treated as "100", whose leading '1' allows
        // commenting.
        if (z.o.c.h.a(postPermission, "")) {
            postPermission = "100";
        }
        b.k.a.d.s.b_2 bottomSheetDialog = new b.k.a.d.s.b_2(this, 0);
        bottomSheetDialog.setContentView(R.layout.comments_bottom_sheet);
        FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet == null) {
            z.o.c.h.g();
            throw null;
        }
        BottomSheetBehavior behavior = BottomSheetBehavior.H(bottomSheet);
        z.o.c.h.b(behavior, "BottomSheetBehavior.from(bottomSheet!!)");
        behavior.L(3);
        RecyclerView commentsView = (RecyclerView) bottomSheetDialog.findViewById(ResourceIds.viewComments);
        EditText commentEditText = (EditText) bottomSheetDialog.findViewById(ResourceIds.commentEditText);
        z.o.c.h.b(commentEditText, "bottomSheetDialog.commentEditText");
        // Each new sheet replaces bottomSheetEditText, so onEdit and onReport always write into
        // the newest sheet.
        this.bottomSheetEditText = commentEditText;
        Button postButton = (Button) bottomSheetDialog.findViewById(ResourceIds.commentsPostBtn);
        ProgressBar progressBar = (ProgressBar) bottomSheetDialog.findViewById(ResourceIds.commentingProgress);
        if (postButton == null) {
            z.o.c.h.g();
            throw null;
        }
        // Posting starts disabled and is enabled by the first text change. That change also fires
        // for text set by onEdit and onReport.
        postButton.setEnabled(false);
        // a leading '0' in the permission code disables commenting on the post
        if (postPermission.charAt(0) == '0') {
            t.w.u_2.j0(postButton);
            EditText editText = this.bottomSheetEditText;
            if (editText == null) {
                z.o.c.h.i("bottomSheetEditText");
                throw null;
            }
            t.w.u_2.j0(editText);
        } else {
            t.w.u_2.Y0(postButton);
            EditText editText = this.bottomSheetEditText;
            if (editText == null) {
                z.o.c.h.i("bottomSheetEditText");
                throw null;
            }
            t.w.u_2.Y0(editText);
        }
        EditText editText = this.bottomSheetEditText;
        if (editText == null) {
            z.o.c.h.i("bottomSheetEditText");
            throw null;
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null) {
                    z.o.c.h.h("editable");
                    throw null;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                if (charSequence == null) {
                    z.o.c.h.h("charSequence");
                    throw null;
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence == null) {
                    z.o.c.h.h("charSequence");
                    throw null;
                }
                postButton.setEnabled(true);
            }
        });
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                CommunityOpenActivity activity = CommunityOpenActivity.this;
                EditText input = activity.bottomSheetEditText;
                if (input == null) {
                    z.o.c.h.i("bottomSheetEditText");
                    throw null;
                }
                ProgressBar progress = progressBar;
                if (progress == null) {
                    z.o.c.h.g();
                    throw null;
                }
                Button button = postButton;
                // position is unboxed here, and onPositionChanged has already rejected null.
                int intValue = position;
                g priority = g.HIGH;
                t.w.u_2.Y0(progress);
                // 4 is View.INVISIBLE, so the button keeps its space in the layout while the
                // progress bar is shown.
                button.setVisibility(4);
                Integer mode = activity.commentMode;
                ReactionTypes constants = ReactionTypes.instance;
                b.d.a.b_2 request;
                // commentMode picks the request. Mode 1 sends a reply with parentID, mode 2 sends
                // an edit of commentId, and null or any other value posts a new comment. All three
                // go to createComment.py with the page url and the token.
                if (mode == null || mode.intValue() != 1) {
                    ReactionTypes constants1 = ReactionTypes.instance;
                    if (mode == null || mode.intValue() != 2) {
                        StringBuilder builder = new StringBuilder();
                        PrefsStore prefs = activity.pref;
                        if (prefs == null) {
                            z.o.c.h.i("pref");
                            throw null;
                        }
                        String baseUrl = prefs.getBaseUrl();
                        if (baseUrl == null) {
                            z.o.c.h.g();
                            throw null;
                        }
                        String url = builder.append(baseUrl).append("createComment.py").toString();
                        b.d.a.b_2.g requestBuilder = new b.d.a.b_2.g<>(url);
                        String pageUrl = activity.mPageUrl;
                        if (pageUrl == null) {
                            z.o.c.h.i("mPageUrl");
                            throw null;
                        }
                        requestBuilder.a("url", pageUrl);
                        PrefsStore prefs1 = activity.pref;
                        if (prefs1 == null) {
                            z.o.c.h.i("pref");
                            throw null;
                        }
                        requestBuilder.a("token", prefs1.getToken());
                        requestBuilder.a("comment", input.getText().toString());
                        requestBuilder.a = priority;
                        request = new b.d.a.b_2<>(requestBuilder);
                    } else {
                        StringBuilder builder = new StringBuilder();
                        PrefsStore prefs = activity.pref;
                        if (prefs == null) {
                            z.o.c.h.i("pref");
                            throw null;
                        }
                        String baseUrl = prefs.getBaseUrl();
                        if (baseUrl == null) {
                            z.o.c.h.g();
                            throw null;
                        }
                        String url = builder.append(baseUrl).append("createComment.py").toString();
                        b.d.a.b_2.g requestBuilder = new b.d.a.b_2.g<>(url);
                        String pageUrl = activity.mPageUrl;
                        if (pageUrl == null) {
                            z.o.c.h.i("mPageUrl");
                            throw null;
                        }
                        requestBuilder.a("url", pageUrl);
                        PrefsStore prefs1 = activity.pref;
                        if (prefs1 == null) {
                            z.o.c.h.i("pref");
                            throw null;
                        }
                        requestBuilder.a("token", prefs1.getToken());
                        String editedId = activity.commentId;
                        if (editedId == null) {
                            z.o.c.h.i("commentID");
                            throw null;
                        }
                        requestBuilder.a("edit", editedId);
                        requestBuilder.a("comment", input.getText().toString());
                        requestBuilder.a = priority;
                        request = new b.d.a.b_2<>(requestBuilder);
                    }
                } else {
                    StringBuilder builder = new StringBuilder();
                    PrefsStore prefs = activity.pref;
                    if (prefs == null) {
                        z.o.c.h.i("pref");
                        throw null;
                    }
                    String baseUrl = prefs.getBaseUrl();
                    if (baseUrl == null) {
                        z.o.c.h.g();
                        throw null;
                    }
                    String url = builder.append(baseUrl).append("createComment.py").toString();
                    b.d.a.b_2.g requestBuilder = new b.d.a.b_2.g<>(url);
                    String pageUrl = activity.mPageUrl;
                    if (pageUrl == null) {
                        z.o.c.h.i("mPageUrl");
                        throw null;
                    }
                    requestBuilder.a("url", pageUrl);
                    PrefsStore prefs1 = activity.pref;
                    if (prefs1 == null) {
                        z.o.c.h.i("pref");
                        throw null;
                    }
                    requestBuilder.a("token", prefs1.getToken());
                    String typed = input.getText().toString();
                    String mention = activity.replayingTo;
                    if (mention == null) {
                        z.o.c.h.i("replayingTo");
                        throw null;
                    }
                    // the "@name " prefix is stripped before the reply is sent
                    requestBuilder.a("comment", e.J0(typed, mention, "", false, 4));
                    String parentId = activity.commentId;
                    if (parentId == null) {
                        z.o.c.h.i("commentID");
                        throw null;
                    }
                    requestBuilder.a("parentID", parentId);
                    requestBuilder.a = priority;
                    request = new b.d.a.b_2<>(requestBuilder);
                }
                z.o.c.h.b(request, "AndroidNetworking.get(pr\u2026                 .build()");
                CommentPostListener postListener = new CommentPostListener(activity, progress, button, input, intValue);
                request.g_3 = h.JSON_OBJECT;
                request.A = postListener;
                b.d.f.a.b().a(request);
            }
        });
        boolean hasCommentsView = commentsView != null;
        if (z.k.a && !hasCommentsView) {
            throw new AssertionError("Assertion failed");
        }
        if (commentsView == null) {
            z.o.c.h.g();
            throw null;
        }
        CommentAdapter adapter = bottomSheetAdapter;
        if (adapter == null) {
            z.o.c.h.i("bottomSheetAdapter");
            throw null;
        }
        // The sheet uses the shared bottomSheetAdapter, which the comment requests above fill.
        commentsView.setAdapter(adapter);
        bottomSheetDialog.show();
    }

    public static final void refreshCommunity(CommunityOpenActivity activity) {
        activity.loadCommunityDetails();
    }

    public static final void updateMenuItem(CommunityOpenActivity activity, int itemId) {
        activity.setMenuItemVisible(itemId);
    }

    /**
     * Views are cached by id. A lookup that finds nothing stores null, so that id is searched
     * again on the next call. The cache is never cleared, so it is only valid for the content view
     * set in onCreate.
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

    public final ArrayList<CommunityPost> getCommunityDataList() {
        ArrayList<CommunityPost> list = communityDataList;
        if (list == null) {
            z.o.c.h.i("communityDataList");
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
            z.o.c.h.i("dataAdapter");
            throw null;
        }
        return adapter;
    }

    public final Bundle getCommunityArgs() {
        return communityArgs;
    }

    public final String getMPageUrl() {
        String pageUrl = mPageUrl;
        if (pageUrl == null) {
            z.o.c.h.i("mPageUrl");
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
            z.o.c.h.i("pref");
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
        // Calls made before onCreateOptionsMenu are dropped, because menu is still null then.
        Menu currentMenu = this.menu;
        if (currentMenu != null) {
            if (itemId == -1) {
                int size = currentMenu.size();
                for (int index = 0; index < size; index++) {
                    Menu menuRef = this.menu;
                    if (menuRef == null) {
                        z.o.c.h.g();
                        throw null;
                    }
                    MenuItem menuItem = menuRef.getItem(index);
                    z.o.c.h.b(menuItem, "menu!!.getItem(i)");
                    menuItem.setVisible(false);
                }
            } else {
                MenuItem menuItem = currentMenu.findItem(itemId);
                z.o.c.h.b(menuItem, "item");
                menuItem.setVisible(true);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.community_open_menu, menu);
        // Every item starts hidden, and the load responses decide which ones to show. A response
        // that arrives before the menu exists leaves all items hidden.
        setMenuItemVisible(-1);
        return true;
    }
}
