/*
 * Shows posts from the server, narrows them with tag chips, and opens a post's comments. Every
 * load goes through load(), which numbers the request and empties both post lists. Only the reply
 * to the newest number, arriving while the view exists, reaches FeedResponseListener, and nothing
 * is sent before onCreateView and onViewCreated have set prefs and dataAdapter. A tag broadcast
 * reaches addTagChip: on the first chip it copies the shown posts into loadedPosts, then selects a
 * tab whose listener has filter rebuild communityDataList from that copy. In the comment sheet,
 * onEdit and onReport set nextAction, which the next sendComment takes once.
 */
package app.community.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.comments.model.CommentAdapter;
import app.data.post.CommunityPost;
import app.ids.ResourceIds;
import app.listeners.ActionListener;
import app.model.MenuItem2;
import app.prefs.PrefsStore;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.galmerix.vukasocial.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.view.ViewUtils;

/**
 * The first page of the Communities tab: the posts of the communities the user is in, the user's
 * own posts there, a search through them, or those with a tag. A tapped tag of a post
 * (broadcast "com.galmerix.broadcast.tagclick") becomes a chip of the tab row above the list that
 * filters the loaded posts; the "All" chip shows every loaded post again. Each load resets the
 * chips (FeedResponseListener). A post's comment button opens its comments in a bottom sheet.
 */
public final class SubscribedCommunityFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        ActionListener {
    public FrameLayout shimmerContainer;
    public SwipeRefreshLayout swipeRefreshLayout;
    public TextView emptyText;
    public RecyclerView recyclerView;
    public TabLayout tabLayout;
    /**
     * Made in onCreateView; until then load() stores mode and query but sends nothing.
     */
    public PrefsStore prefs;
    /**
     * Holds the same list object as communityDataList, so every change to that list is followed by
     * setItems or a notify call to keep the rows in step.
     */
    public ContentAdapter dataAdapter;
    /** The posts shown: all the loaded posts, or those of the selected chip. */
    public final ArrayList<CommunityPost> communityDataList = new ArrayList<>();
    /** Every post of the last load, kept while a chip filters the list. */
    public final ArrayList<CommunityPost> loadedPosts = new ArrayList<>();
    /**
     * Chip names in tab order, with "All" first. Tab position i stands for tabsArray.get(i), so
     * this list and the TabLayout must change together.
     */
    public final ArrayList<String> tabsArray = new ArrayList<>();
    /** What the list shows: "" the feed, "mine" the user's posts, "search" or "tag" with query. */
    public String mode = "";
    /**
     * The search text or tag that onRefresh sends again together with mode.
     */
    public String query = "";
    /**
     * Registered in onViewCreated, then unregistered and set to null in onDestroyView, so each
     * view has one receiver.
     */
    public BroadcastReceiver tagReceiver;
    /** Counts the loads; only the reply to the last one is shown. */
    public int requestCount;

    // The comment sheet: the post whose comments are open, and what the post button sends.
    public final ArrayList<MenuItem2> comments = new ArrayList<>();
    /**
     * Made once per view and reused by every sheet. It reads the comments list, which loadComments
     * refills.
     */
    public CommentAdapter commentAdapter;
    /**
     * The box of the sheet opened last, so onEdit and onReport can fill it in. It is replaced
     * whenever a new sheet opens.
     */
    public EditText commentEditText;
    /**
     * The open post's url. loadComments drops replies for any other url, and sends and deletes go
     * to this one.
     */
    public String pageUrl;
    /**
     * The row whose comment count onDelete lowers after a delete succeeds.
     */
    public Integer selectedPosition;
    /** The kind of the comment being sent (1 a reply, 2 an edit, null a new comment), read by CommentPostListener. */
    public Integer commentAction;
    /** The kind the next send takes, set by the comment list's reply and edit buttons. */
    public Integer nextAction;
    /**
     * The comment that the next reply (sent as parentID) or edit (sent as edit) refers to.
     */
    public String commentId;
    public String replyingTo;

    public static SubscribedCommunityFragment newInstance() {
        return new SubscribedCommunityFragment();
    }

    public ArrayList<String> getTabsArray() {
        return tabsArray;
    }

    public View getTabLayout() {
        return tabLayout;
    }

    public ArrayList<CommunityPost> getCommunityDataList() {
        return communityDataList;
    }

    public ContentAdapter getDataAdapter() {
        return dataAdapter;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // prefs is made here, before onViewCreated starts the first load that needs it.
        prefs = new PrefsStore(requireContext());
        return inflater.inflate(R.layout.fragment_subscribed_community, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        shimmerContainer = view.findViewById(ResourceIds.shimmer_view_container);
        swipeRefreshLayout = view.findViewById(ResourceIds.swipeCommunity);
        emptyText = view.findViewById(ResourceIds.nothingText);
        recyclerView = view.findViewById(ResourceIds.communityRecycleView);
        tabLayout = view.findViewById(ResourceIds.tabLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets communityDataList itself; filter and load refill that list in place
        // rather than replacing it.
        dataAdapter = new ContentAdapter(communityDataList, this, false);
        recyclerView.setAdapter(dataAdapter);
        // Made before any sheet opens, so loadComments can notify it at any time.
        commentAdapter = new CommentAdapter(comments, Boolean.FALSE, this);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Fields outlive the view, so a recreated view starts again with "All" alone.
        tabsArray.clear();
        tabsArray.add("All");
        // The tab row stays hidden until addTagChip shows the first chip.
        ViewUtils.hide(tabLayout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is "All" and passes null, so every loaded post is shown. Other
                // positions look up the same index: with tabs [All, #music], position 1 calls
                // filter("music").
                filter(tab.getPosition() == 0 ? null : tabsArray.get(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the selected chip again filters again, which addTagChip relies on when
                // its tag is already selected.
                onTabSelected(tab);
            }
        });
        tagReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing "tag" extra gives null, which addTagChip ignores.
                addTagChip(intent.getStringExtra("tag"));
            }
        };
        requireContext().registerReceiver(tagReceiver, new IntentFilter("com.galmerix.broadcast.tagclick"));
        // Each new view loads the subscribed feed, whatever mode the fragment held before.
        loadSubscribedPosts();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset keep a second call from unregistering the receiver again.
        if (tagReceiver != null) {
            requireContext().unregisterReceiver(tagReceiver);
            tagReceiver = null;
        }
    }

    /**
     * Shows a tag as a chip after "All" (once) and filters the list by it. Tags come as the post
     * rows send them: "music", "loc=Gaborone" or "lang=en". The first chip after a load keeps the
     * loaded posts, which the chips then filter.
     */
    public void addTagChip(String tag) {
        // With tabLayout still null, no chip can be made, so the tag is dropped.
        if (tag == null || tag.isEmpty() || tabLayout == null) {
            return;
        }
        // A size of one or less means no chip since the last reset. The posts shown now become
        // loadedPosts, the base every chip filters from.
        if (tabsArray.size() <= 1) {
            tabsArray.clear();
            tabsArray.add("All");
            loadedPosts.clear();
            loadedPosts.addAll(communityDataList);
            showTabs();
        }
        // indexOf keeps a tag from appearing twice: a repeated tag selects its existing chip.
        int index = tabsArray.indexOf(tag);
        if (index < 0) {
            tabsArray.add(tag);
            // Tags holding "=" show as they are ("loc=Gaborone"), others get "#" ("music" becomes
            // "#music"). The tab is added unselected, so filtering waits for the select below.
            tabLayout.addTab(tabLayout.newTab().setText(tag.contains("=") ? tag : "#" + tag), false);
            // The new tab is the last one in both tabsArray and the TabLayout, so its index is the
            // last index of tabsArray.
            index = tabsArray.size() - 1;
        }
        ViewUtils.show(tabLayout);
        // Selecting fires onTabSelected, or onTabReselected if the tab is already selected; either
        // one calls filter. For a first tag "music", tabsArray becomes [All, music], index is 1,
        // and filter("music") runs.
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        if (tab != null) {
            tab.select();
        }
    }

    /** Refills the tab row from tabsArray (a load resets it to "All" alone). */
    public void showTabs() {
        // The tabs are rebuilt from tabsArray, using the same label rule as addTagChip, so labels
        // and positions match the list.
        tabLayout.removeAllTabs();
        for (String tag : tabsArray) {
            tabLayout.addTab(tabLayout.newTab().setText(tag.equals("All") || tag.contains("=") ? tag : "#" + tag), false);
        }
    }

    /** Shows the loaded posts with this tag, or all of them for null. */
    public void filter(String tag) {
        // The shown list is rebuilt in place from loadedPosts, leaving loadedPosts untouched, so
        // switching chips never loses posts.
        communityDataList.clear();
        for (CommunityPost post : loadedPosts) {
            if (tag == null || hasTag(post, tag)) {
                communityDataList.add(post);
            }
        }
        dataAdapter.setItems(communityDataList);
        // The empty text shows when no loaded post matches the chip, or when nothing was loaded.
        if (communityDataList.isEmpty()) {
            ViewUtils.show(emptyText);
        } else {
            ViewUtils.hide(emptyText);
        }
    }

    /** "loc=" and "lang=" chips match the post's place and language, others one of its "#" tags. */
    public static boolean hasTag(CommunityPost post, String tag) {
        // For "loc=Gaborone", "Gaborone" is compared with post.location ignoring case. A null
        // location never matches, because equalsIgnoreCase returns false for null.
        if (tag.startsWith("loc=")) {
            return tag.substring(4).equalsIgnoreCase(post.location);
        }
        if (tag.startsWith("lang=")) {
            return tag.substring(5).equalsIgnoreCase(post.language);
        }
        // The tags are split on "#": "#music#art" gives ["", "music", "art"]. So "music" matches,
        // "mus" does not, and case matters here, unlike loc and lang.
        return post.tags != null && Arrays.asList(post.tags.split("#")).contains(tag);
    }

    /**
     * The four entry points differ only in mode and query, which load keeps for onRefresh.
     */
    public void loadSubscribedPosts() {
        load("", "");
    }

    public void loadMyCommunityPosts() {
        load("mine", "");
    }

    public void searchPosts(String text) {
        load("search", text);
    }

    public void loadPostsByTag(String tag) {
        load("tag", tag);
    }

    @Override
    public void onRefresh() {
        // A refresh repeats the last mode and query, and like any load it clears the shown and
        // loaded posts.
        load(mode, query);
    }

    /**
     * Asks v5_listContents.py for the posts of the user's communities ("community=subscribed"):
     * req "11" with the token for all of them, "21" for the user's own; search and tag filter
     * them. FeedResponseListener fills the list from the reply.
     */
    private void load(String mode, String query) {
        // These are stored before the guard, so a load skipped for want of views is still the one
        // onRefresh repeats.
        this.mode = mode;
        this.query = query;
        if (prefs == null || dataAdapter == null) {
            return;
        }
        // sent is this load's number. If a search is number 3 and a refresh quickly makes it 4,
        // the late reply of 3 fails the check below and is dropped.
        final int sent = ++requestCount;
        // Both lists are emptied so that chips made after this load snapshot only the new posts.
        communityDataList.clear();
        loadedPosts.clear();
        dataAdapter.setItems(communityDataList);
        ViewUtils.show(shimmerContainer);
        ViewUtils.hide(emptyText);
        ANRequest.GetRequestBuilder request = AndroidNetworking.get(prefs.getBaseUrl() + "v5_listContents.py")
                .addQueryParameter("req", (mode.equals("mine") ? "21" : "11") + prefs.getToken())
                .addQueryParameter("community", "subscribed")
                .addQueryParameter("ecosystem", prefs.getEcosystem())
                .addQueryParameter("fidelity", prefs.getFidelity());
        // Search text goes as typed. A tag loses one leading "#": "#music" is sent as "music".
        if (mode.equals("search")) {
            request.addQueryParameter("search", query);
        } else if (mode.equals("tag")) {
            request.addQueryParameter("tag", query.startsWith("#") ? query.substring(1) : query);
        }
        // The listener is made per load and is called only through the checks below.
        final FeedResponseListener listener = new FeedResponseListener(this);
        request.build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // getView() is null once the view is gone, so a late reply never reaches views
                // that no longer exist.
                if (sent == requestCount && getView() != null) {
                    listener.onResponse(response);
                }
            }

            @Override
            public void onError(ANError anError) {
                // Errors pass the same checks, so a stale load's failure is dropped as well.
                if (sent == requestCount && getView() != null) {
                    listener.onError(anError);
                }
            }
        });
    }

    // ----- the comment sheet -----

    /** A post's comment button: opens its comments, with a box to write one when the post allows it. */
    @Override
    public void onPositionChanged(Integer position) {
        // position indexes communityDataList, which is the filtered list while a chip is selected,
        // so this is the post its row shows.
        CommunityPost post = communityDataList.get(position);
        pageUrl = post.url;
        selectedPosition = position;
        // Clears a reply or edit left from the last sheet, so the first send here is a new
        // comment.
        nextAction = null;
        // Loading starts before the sheet shows; the results fill the shared comments list that
        // the sheet's adapter reads.
        loadComments(pageUrl);
        BottomSheetDialog sheet = new BottomSheetDialog(requireContext(), 0);
        sheet.setContentView(R.layout.comments_bottom_sheet);
        FrameLayout bottomSheet = sheet.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            // The sheet opens fully expanded rather than at its peek height.
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        RecyclerView commentsView = sheet.findViewById(ResourceIds.viewComments);
        commentsView.setAdapter(commentAdapter);
        EditText editText = sheet.findViewById(ResourceIds.commentEditText);
        Button postButton = sheet.findViewById(ResourceIds.commentsPostBtn);
        ProgressBar progressBar = sheet.findViewById(ResourceIds.commentingProgress);
        // Points onEdit and onReport at this sheet's box.
        commentEditText = editText;
        // The button stays disabled until the watcher below sees text.
        postButton.setEnabled(false);
        // A leading '0' in the post's permission code closes it to comments.
        String permission = post.permission == null || post.permission.isEmpty() ? "100" : post.permission;
        if (permission.charAt(0) == '0') {
            ViewUtils.hide(postButton);
            ViewUtils.hide(editText);
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming keeps a box of spaces from enabling the button.
                postButton.setEnabled(s.toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // position is captured so CommentPostListener knows which row the sent comment belongs to.
        postButton.setOnClickListener(v -> sendComment(editText, progressBar, postButton, position));
        sheet.show();
    }

    /** Sends the box's text as a new comment, a reply (parentID) or an edit, by the kind set last. */
    private void sendComment(EditText editText, ProgressBar progressBar, Button postButton, int position) {
        // The kind set by the last reply or edit tap applies to this send only; it moves into
        // commentAction, where CommentPostListener reads it.
        commentAction = nextAction;
        nextAction = null;
        ANRequest.GetRequestBuilder request = AndroidNetworking.get(prefs.getBaseUrl() + "createComment.py")
                .addQueryParameter("url", pageUrl)
                .addQueryParameter("token", prefs.getToken())
                .setPriority(Priority.HIGH);
        String text = editText.getText().toString();
        // For a reply, every occurrence of the "@name " prefix is cut: with replyingTo "@Ann ",
        // "@Ann thanks" is sent as "thanks".
        if (commentAction != null && commentAction == 1) {
            request.addQueryParameter("comment", text.replace(replyingTo, ""));
            request.addQueryParameter("parentID", commentId);
        } else if (commentAction != null && commentAction == 2) {
            request.addQueryParameter("edit", commentId);
            request.addQueryParameter("comment", text);
        } else {
            request.addQueryParameter("comment", text);
        }
        ViewUtils.show(progressBar);
        // INVISIBLE keeps the button's space, so the sheet's layout does not shift while the
        // progress bar shows. Both are handed to CommentPostListener.
        postButton.setVisibility(View.INVISIBLE);
        request.build().getAsJSONObject(new CommentPostListener(this, progressBar, postButton, editText, position));
    }

    /** Refills the sheet's comments from retrieveComments.py: {"0":[comment, replies {"1":[...]}]}. */
    public void loadComments(String url) {
        // The old post's comments are cleared at once, so they never show in the new sheet.
        comments.clear();
        commentAdapter.notifyDataSetChanged();
        AndroidNetworking.get(prefs.getBaseUrl() + "retrieveComments.py")
                .addQueryParameter("url", url)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // If post A and then post B are opened quickly, A's late reply no longer
                        // matches pageUrl and is dropped.
                        if (!url.equals(pageUrl)) {
                            return;
                        }
                        comments.clear();
                        try {
                            // Top-level comments sit under key "0"; a reply without it gives an
                            // empty list.
                            JSONArray list = response.has("0") ? response.getJSONArray("0") : new JSONArray();
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject json = list.getJSONObject(i);
                                ArrayList<MenuItem2> replies = new ArrayList<>();
                                // A comment without "replies" throws JSONException, which ends the
                                // loop; comments already added stay.
                                JSONObject repliesJson = json.getJSONObject("replies");
                                JSONArray replyList = repliesJson.has("1") ? repliesJson.getJSONArray("1") : new JSONArray();
                                for (int j = 0; j < replyList.length(); j++) {
                                    // Replies are built with null replies of their own, so the
                                    // list goes one level deep.
                                    replies.add(comment(replyList.getJSONObject(j), null));
                                }
                                comments.add(comment(json, replies));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after a parse failure too, so a partial list still shows.
                        commentAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }

    /**
     * Every key is read with getString, so any missing key throws JSONException into loadComments'
     * catch.
     */
    private static MenuItem2 comment(JSONObject json, ArrayList<MenuItem2> replies) throws JSONException {
        return new MenuItem2(json.getString("comment"), json.getString("name"), json.getString("userID"),
                json.getString("avatar"), replies, json.getString("time"), json.getString("commentID"));
    }

    /** A comment's reply button: the next send answers it, the box starting with "@name ". */
    @Override
    public void onEdit(String commentID, String name) {
        nextAction = 1;
        commentId = commentID;
        // For name "Ann" this is "@Ann ", which sendComment later cuts from the text.
        replyingTo = "@" + name + " ";
        // Before any sheet has opened there is no box; nextAction and commentId are still set.
        if (commentEditText != null) {
            commentEditText.setText(replyingTo);
        }
    }

    /** A comment's edit button: the next send changes it, the box holding its text. */
    @Override
    public void onReport(String comment, String commentID) {
        // 2 marks an edit, sent as "edit" with commentId and the box's new text.
        nextAction = 2;
        commentId = commentID;
        if (commentEditText != null) {
            commentEditText.setText(comment);
        }
    }

    /** A comment's delete button: createComment.py with "delete"; the post's count drops on success. */
    @Override
    public void onDelete(String commentID) {
        AndroidNetworking.get(prefs.getBaseUrl() + "createComment.py")
                .addQueryParameter("url", pageUrl)
                .addQueryParameter("token", prefs.getToken())
                .addQueryParameter("delete", commentID)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A reply arriving after the fragment has left its context is ignored.
                        if (getContext() == null) {
                            return;
                        }
                        // optBoolean gives false when "success" is missing, so such a reply also
                        // shows the error message.
                        if (!response.optBoolean("success")) {
                            ViewUtils.showMessage(getContext(), getString(R.string.something_went_wrong));
                            return;
                        }
                        // The list may have been reloaded or filtered since the sheet opened, so
                        // the index is checked against its current size first.
                        if (selectedPosition != null && selectedPosition < communityDataList.size()) {
                            communityDataList.get(selectedPosition).commentCount--;
                            dataAdapter.notifyItemChanged(selectedPosition);
                        }
                        // The open post's comments are reloaded, so the deleted one leaves the
                        // sheet.
                        loadComments(pageUrl);
                        ViewUtils.showMessage(getContext(), getString(R.string.comment_deleted));
                    }

                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }
}
