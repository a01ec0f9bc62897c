/*
 * Shows a list of community posts fetched from the server, titled My Ads or, for a fragment built
 * by newHomeFeed, with the ecosystem name, and lets the user read, post, reply to, edit and delete
 * a post's comments in a bottom sheet. loadFeed clears contentDataList and requests the first
 * page; loadMore appends later pages when ScrollListener sees the end of the list. Search, tag and
 * nearby flags set from the options menu shape both requests. Opening a post's comments fixes
 * pageUrl, selectedPosition and the sheet's adapter, which the comment callbacks then read.
 * onAttach, onCreateView and onViewCreated each set fields that the later steps need.
 */
package app.social;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ids.ResourceIds;
import app.prefs.PrefsStore;
import app.data.post.CommunityPost;
import app.listeners.ActionListener;
import app.listeners.ItemCallback;
import app.listeners.Refreshable;
import app.comments.model.CommentAdapter;
import app.community.ui.ContentAdapter;
import app.model.MenuItem2;
import kotlin.jvm.internal.Intrinsics;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.LoginSMSactivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import util.view.ViewUtils;
import com.androidnetworking.internal.ANRequestQueue;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import cn.jzvd.Jzvd;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

/**
 * Acts as the listener for its own feed adapter, comment adapter, swipe-to-refresh and search
 * view, so user actions arrive here as callbacks. Most fields are set in lifecycle order, and the
 * getters below throw while a field is still null, so calling them before onViewCreated fails
 * rather than returning an empty value.
 */
public final class CommunityFragment extends CommunityFragment2 implements ActionListener, SwipeRefreshLayout.OnRefreshListener, Refreshable, SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    /**
     * Maps a view id to the view found for it under getView(); created on first use and cleared in
     * onDestroyView so a rebuilt view hierarchy is searched again instead of returning views from
     * the old one.
     */
    public HashMap _$_findViewCache;
    public FrameLayout shimmerContainer;
    /**
     * Created in onCreateView and handed to ContentAdapter in onViewCreated; loadFeed clears it
     * and the response parsing appends to it, and onDelete and the comment button index into it by
     * row position.
     */
    public ArrayList<CommunityPost> contentDataList;
    public RecyclerView recyclerView;
    public ContentAdapter dataAdapter;
    public SwipeRefreshLayout swipeRefresh;
    public PrefsStore session;
    /**
     * typeParam and contentParam come from the fragment arguments and are concatenated with the
     * token into the req query parameter of every feed request.
     */
    public Integer typeParam;
    public Integer contentParam;
    public ItemCallback listener;
    /**
     * Raw query text placed after "?" on v5_listContents.py; when set, it wins over isNearby in
     * choosing the endpoint.
     */
    public String qry;
    /**
     * When true, req starts with the fixed digits "21" instead of typeParam and contentParam;
     * onCreate sets it to false.
     */
    public boolean useTypeRequest;
    /**
     * Toggled by the nearby menu item; when qry is null it switches the feed endpoint to
     * listDistanceContents.py.
     */
    public boolean isNearby;
    public TabLayout tabLayout;
    /**
     * isTagFilter and isSearching are set by onQueryTextSubmit so that at most one is true;
     * isTagFilter is checked first when requests are built, sending searchTag as "tag", otherwise
     * searchQuery as "search".
     */
    public boolean isTagFilter;
    public boolean isSearching;
    public String searchQuery;
    public String searchTag;
    /**
     * Read from PrefsStore once in onCreateView and used for feed and next-page URLs; the comment
     * requests read the base URL from PrefsStore again each time instead.
     */
    public String baseUrl;
    /**
     * URL of the post whose comments are open, set in onCommentsClicked; sent as the "url"
     * parameter of every comment request, and getPageUrl throws while it is null.
     */
    public String pageUrl;
    /**
     * One list shared by every CommentAdapter built in onCommentsClicked; loadComments clears it
     * and fills it with top-level comments, each holding its replies.
     */
    public ArrayList<MenuItem2> commentsList = new ArrayList<>();
    /**
     * Set to 1 by onEdit and 2 by onReport, and reset to null each time onCommentsClicked opens a
     * sheet; the post button reads it to pick the request it sends.
     */
    public Integer commentMode;
    public CommentAdapter bottomSheetAdapter;
    /**
     * The input box of the sheet opened last; onReport and onEdit write into it, so they need a
     * sheet to have been opened first or they throw.
     */
    public EditText commentEditText;
    /**
     * Id of the comment being edited (mode 2) or replied to (mode 1); sent as "edit" or
     * "parentID".
     */
    public String commentId;
    public String replyingTo;

    /**
     * Looks the id up in the cache and only on a miss searches getView(), storing the result.
     * Returns null when the fragment has no view yet, without caching anything in that case.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap<>();
        }
        View view = (View) this._$_findViewCache.get(i);
        // A miss stored as null is also treated as a miss here, so an id absent from the layout is
        // searched again on every call.
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this._$_findViewCache.put(i, view);
        }
        return view;
    }

    /**
     * These four getters return the field or throw an UninitializedPropertyAccessException named
     * after it, so callbacks that run before the field is set fail loudly instead of receiving
     * null.
     */
    public final ArrayList<CommunityPost> getContentDataList() {
        ArrayList<CommunityPost> arrayList = this.contentDataList;
        if (arrayList != null) {
            return arrayList;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("contentDataList");
            throw null;
        }
    }

    public final ContentAdapter getDataAdapter() {
        ContentAdapter contentAdapter = this.dataAdapter;
        if (contentAdapter != null) {
            return contentAdapter;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("dataAdapter");
            throw null;
        }
    }

    public final String getPageUrl() {
        String str = this.pageUrl;
        if (str != null) {
            return str;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mPageUrl");
            throw null;
        }
    }

    public final TabLayout getTabLayout() {
        TabLayout tabLayout = this.tabLayout;
        if (tabLayout != null) {
            return tabLayout;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
            throw null;
        }
    }

    /**
     * Runs before onCreateView; the four flags start false so the first load is an unfiltered,
     * non-nearby feed built from the fragment arguments.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without this the system never calls onCreateOptionsMenu, and the search box and nearby
        // toggle would not appear.
        setHasOptionsMenu(true);
        this.useTypeRequest = false;
        this.isNearby = false;
        this.isTagFilter = false;
        this.isSearching = false;
    }

    /**
     * Prepares the data the view will need: titles via the activity listener, an empty post list,
     * the PrefsStore session, the request parameters from the arguments and baseUrl, then inflates
     * the layout. The listener must already be set by onAttach, and the fragment must have a
     * context, or this throws.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater == null) {
            Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
            throw null;
        }
        ItemCallback itemCallback = this.listener;
        if (itemCallback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onFragmentInteractionListener");
            throw null;
        }
        // Screen name and title are set to My Ads for both kinds of feed; the home feed replaces
        // only the title just below.
        itemCallback.setScreenName("My Ads");
        ItemCallback itemCallback2 = this.listener;
        if (itemCallback2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onFragmentInteractionListener");
            throw null;
        }
        itemCallback2.setToolbarTitle(this.getString(R.string.my_ads));
        // A new list on each view creation, so a recreated view starts empty and the adapter built
        // in onViewCreated wraps this instance.
        this.contentDataList = new ArrayList<>();
        ArrayList<CommunityPost> arrayList = this.contentDataList;
        if (arrayList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentDataList");
            throw null;
        }
        arrayList.clear();
        Context x = this.getContext();
        if (x == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkExpressionValueIsNotNull(x, "context!!");
        // The session is built here and not in onCreate, so every method that reads it relies on
        // onCreateView having run.
        this.session = new PrefsStore(x);
        // The home feed keeps the ecosystem's name as its title; My Ads keeps its own.
        if (isHomeFeed()) {
            itemCallback2.setToolbarTitle(this.session.getEnvName());
        }
        // Arguments are read only when both arguments and a context exist; otherwise typeParam and
        // contentParam stay null.
        if (!(this.getArguments() == null || this.getContext() == null)) {
            Bundle bundle2 = this.getArguments();
            if (bundle2 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // getInt gives 0 for a missing key, so a fragment created with arguments lacking these
            // keys asks for type 0, content 0.
            this.typeParam = Integer.valueOf(bundle2.getInt("typeParam"));
            Bundle bundle3 = this.getArguments();
            if (bundle3 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            this.contentParam = Integer.valueOf(bundle3.getInt("contentParam"));
            Bundle bundle4 = this.getArguments();
            if (bundle4 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // qry is taken only when the key is present; a present key holding null throws instead
            // of leaving qry unset.
            if (bundle4.containsKey("qry")) {
                Bundle bundle5 = this.getArguments();
                if (bundle5 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                String string = bundle5.getString("qry");
                if (string != null) {
                    this.qry = string;
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
        }

        PrefsStore prefsStore = this.session;
        if (prefsStore == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        this.baseUrl = prefsStore.getBaseUrl();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_community_subscribed, viewGroup, false);
    }

    /**
     * Stops video playback when the view goes away and drops cached views so they are looked up
     * again in the next view. Throws if dataAdapter was never created, that is if onViewCreated
     * did not run for this view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ContentAdapter contentAdapter = this.dataAdapter;
        if (contentAdapter != null) {
            // Jzvd keeps its players in static state, so they must be released explicitly or
            // playback and its resources outlive the list rows.
            Jzvd.releaseAllVideos();
            HashMap hashMap = this._$_findViewCache;
            if (hashMap != null) {
                hashMap.clear();
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("dataAdapter");
            throw null;
        }
    }

    /**
     * Wires the list: adapter over contentDataList, vertical layout, scroll listener for paging,
     * hidden tabs, hidden refresh layout and hidden empty text, then starts the first load. Each
     * step throws if its view or field is missing, so the layout must contain every id used here.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (view != null) {
            this.shimmerContainer = (FrameLayout) view.findViewById(ResourceIds.shimmer_view_container);
            this.recyclerView = (RecyclerView) view.findViewById(ResourceIds.communityRecycleView);
            ArrayList<CommunityPost> arrayList = this.contentDataList;
            if (arrayList != null) {
                // The adapter receives this fragment as its action listener, so row actions come
                // back through the ActionListener methods below.
                this.dataAdapter = new ContentAdapter(arrayList, this, false);
                // The same adapter is stored in the feedAdapter field of CommunityFragment2 so
                // code there can refresh the list.
                this.feedAdapter = this.dataAdapter;
                // Orientation 1 is vertical, not reversed; this same manager is given to
                // ScrollListener so it can read visible positions.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext(), 1, false);
                RecyclerView recyclerView3 = this.recyclerView;
                if (recyclerView3 != null) {
                    recyclerView3.setLayoutManager(linearLayoutManager);
                    RecyclerView recyclerView4 = this.recyclerView;
                    if (recyclerView4 != null) {
                        ContentAdapter contentAdapter2 = this.dataAdapter;
                        if (contentAdapter2 != null) {
                            recyclerView4.setAdapter(contentAdapter2);
                            RecyclerView recyclerView5 = this.recyclerView;
                            if (recyclerView5 != null) {
                                // With no item animator, notifyItemChanged after a deleted comment
                                // redraws the row without a change animation.
                                recyclerView5.setItemAnimator(null);
                                View findViewById2 = view.findViewById(ResourceIds.tabLayout);
                                Intrinsics.checkExpressionValueIsNotNull(findViewById2, "view.tabLayout");
                                this.tabLayout = (TabLayout) findViewById2;
                                TabLayout tabLayout2 = this.tabLayout;
                                if (tabLayout2 != null) {
                                    // The tab layout stays hidden here; the feed response rebuilds
                                    // its tabs but this class never shows it.
                                    ViewUtils.hide(tabLayout2);
                                    this.swipeRefresh = (SwipeRefreshLayout) view.findViewById(ResourceIds.swipeCommunity);
                                    SwipeRefreshLayout swipeRefreshLayout = this.swipeRefresh;
                                    if (swipeRefreshLayout != null) {
                                        // The list area stays hidden behind the shimmer until the
                                        // first response, success or error, shows it again.
                                        ViewUtils.hide(swipeRefreshLayout);
                                        SwipeRefreshLayout swipeRefreshLayout2 = this.swipeRefresh;
                                        if (swipeRefreshLayout2 != null) {
                                            // A pull-to-refresh gesture calls onRefresh, which
                                            // reloads from the first page.
                                            swipeRefreshLayout2.setOnRefreshListener(this);
                                            RecyclerView recyclerView6 = this.recyclerView;
                                            if (recyclerView6 != null) {
                                                // Scrolling near the end calls loadMore on this
                                                // fragment for the next page.
                                                recyclerView6.addOnScrollListener(new ScrollListener(linearLayoutManager, this));
                                                // getView() already returns this view during
                                                // onViewCreated, so the cached lookup finds the
                                                // empty-state text here.
                                                TextView textView = (TextView) _$_findCachedViewById(ResourceIds.nothingText);
                                                if (textView != null) {
                                                    ViewUtils.hide(textView);
                                                    loadFeed();
                                                    return;
                                                }
                                                Intrinsics.throwNpe();
                                                throw null;
                                            }
                                            Intrinsics.throwNpe();
                                            throw null;
                                        }
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
                                throw null;
                            }
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("dataAdapter");
                        throw null;
                    }
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("contentDataList");
            throw null;
        }
        Intrinsics.checkNotNullParameter(view, "view");
        throw null;
    }

    /**
     * Restarts the feed from its first page: shows the shimmer, empties the list and hides it,
     * then sends a GET whose URL and query parameters follow the current type, query, nearby,
     * language and search state. The response either fills contentDataList itself or, for the home
     * feed, passes the whole body to NewsFeedResponseHandler. Requires onViewCreated and
     * onCreateView to have run, since every view and the session are unwrapped with throws.
     */
    public final void loadFeed() {
        ANRequest request;
        String str;
        String j2;
        FrameLayout frameLayout = this.shimmerContainer;
        if (frameLayout != null) {
            ViewUtils.show(frameLayout);
            ArrayList<CommunityPost> arrayList = this.contentDataList;
            if (arrayList != null) {
                // Clearing before the request means a refresh shows an empty list until the answer
                // comes, and the old posts are gone even if the request fails.
                arrayList.clear();
                ContentAdapter contentAdapter = this.dataAdapter;
                if (contentAdapter != null) {
                    contentAdapter.notifyDataSetChanged();
                    SwipeRefreshLayout swipeRefreshLayout = this.swipeRefresh;
                    if (swipeRefreshLayout != null) {
                        ViewUtils.hide(swipeRefreshLayout);
                        PrefsStore prefsStore = this.session;
                        if (prefsStore != null) {
                            // A null token throws here before any request is built.
                            String p2 = prefsStore.getToken();
                            if (p2 != null) {
                                // req is the two numbers followed by the token as digits and text;
                                // for example typeParam 3 and contentParam 2 with token "abc"
                                // gives "32abc".
                                String f = this.useTypeRequest ? new StringBuilder().append(2).append(1).append(p2).toString() : new StringBuilder().append(this.typeParam).append(this.contentParam).append(p2).toString();
                                // Endpoint order is qry first, then isNearby, then the plain list;
                                // a set qry therefore ignores the nearby toggle.
                                if (this.qry != null) {
                                    str = this.baseUrl;
                                    StringBuilder r = new StringBuilder("v5_listContents.py?");
                                    r.append(this.qry);
                                    j2 = r.toString();
                                } else if (this.isNearby) {
                                    str = this.baseUrl;
                                    j2 = "listDistanceContents.py";
                                } else {
                                    str = this.baseUrl;
                                    j2 = "v5_listContents.py";
                                }
                                String f2 = Intrinsics.stringPlus(str, j2);
                                ANRequest.GetRequestBuilder getRequest = new ANRequest.GetRequestBuilder(f2);
                                PrefsStore prefsStore2 = this.session;
                                if (prefsStore2 != null) {
                                    // cm-token, fidelity and ecosystem come from the session, so a
                                    // change saved in PrefsStore applies to the next load without
                                    // rebuilding the fragment.
                                    getRequest.addQueryParameter("cm-token", prefsStore2.getCmToken());
                                    PrefsStore prefsStore3 = this.session;
                                    if (prefsStore3 != null) {
                                        getRequest.addQueryParameter("fidelity", prefsStore3.getFidelity());
                                        PrefsStore prefsStore4 = this.session;
                                        if (prefsStore4 != null) {
                                            getRequest.addQueryParameter("ecosystem", prefsStore4.getEcosystem());
                                            getRequest.addQueryParameter("req", f);
                                            PrefsStore prefsStore5 = this.session;
                                            if (prefsStore5 != null) {
                                                // The langs parameter is left off when the stored
                                                // language list is empty, so the server sees no
                                                // language filter at all.
                                                if (!Intrinsics.areEqual(prefsStore5.getLangs(), "")) {
                                                    PrefsStore prefsStore6 = this.session;
                                                    if (prefsStore6 != null) {
                                                        getRequest.addQueryParameter("langs", prefsStore6.getLangs());
                                                    } else {
                                                        Intrinsics.throwNpe();
                                                        throw null;
                                                    }
                                                }
                                                // Only one of tag and search is sent; the "#" prefix
                                                // has already been removed from searchTag by
                                                // onQueryTextSubmit.
                                                if (this.isTagFilter) {
                                                    String valueOf = String.valueOf(this.searchTag);
                                                    getRequest.addQueryParameter("tag", valueOf);
                                                } else if (this.isSearching) {
                                                    String valueOf2 = String.valueOf(this.searchQuery);
                                                    getRequest.addQueryParameter("search", valueOf2);
                                                }
                                                getRequest.setPriority(Priority.HIGH);
                                                request = new ANRequest(getRequest);
                                                // The callbacks run after the request completes,
                                                // possibly after the fragment has left its activity,
                                                // which is why onError checks isAdded first.
                                                JSONObjectRequestListener feedListener = new JSONObjectRequestListener() {
                                                    @Override
                                                    public void onError(ANError anError) {
                                                        if (anError == null) {
                                                            Intrinsics.checkNotNullParameter(anError, "anError");
                                                            throw null;
                                                        }
                                                        // A detached fragment has no activity or resources,
                                                        // so getString and getActivity below would fail.
                                                        if (!CommunityFragment.this.isAdded()) {
                                                            return;
                                                        }
                                                        FrameLayout shimmer = CommunityFragment.this.shimmerContainer;
                                                        if (shimmer == null) {
                                                            Intrinsics.throwNpe();
                                                            throw null;
                                                        }
                                                        // On any error the shimmer is hidden and the empty
                                                        // list is shown with the nothing text, since
                                                        // loadFeed already cleared the posts.
                                                        ViewUtils.hide(shimmer);
                                                        SwipeRefreshLayout swipe = CommunityFragment.this.swipeRefresh;
                                                        if (swipe == null) {
                                                            Intrinsics.throwNpe();
                                                            throw null;
                                                        }
                                                        swipe.setRefreshing(false);
                                                        SwipeRefreshLayout swipe2 = CommunityFragment.this.swipeRefresh;
                                                        if (swipe2 == null) {
                                                            Intrinsics.throwNpe();
                                                            throw null;
                                                        }
                                                        ViewUtils.show(swipe2);
                                                        TextView nothingText = (TextView) CommunityFragment.this._$_findCachedViewById(ResourceIds.nothingText);
                                                        if (nothingText == null) {
                                                            Intrinsics.throwNpe();
                                                            throw null;
                                                        }
                                                        ViewUtils.show(nothingText);
                                                        // 401 means the session is no longer accepted: the
                                                        // user is told they were logged in elsewhere, sent
                                                        // to LoginSMSactivity, and the current activity is
                                                        // finished so back does not return here.
                                                        if (anError.getErrorCode() == 401) {
                                                            FragmentActivity activity = CommunityFragment.this.getActivity();
                                                            if (activity == null) {
                                                                Intrinsics.throwNpe();
                                                                throw null;
                                                            }
                                                            Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                                                            String message = CommunityFragment.this.getString(R.string.logged_from_other_device);
                                                            Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.logged_from_other_device)");
                                                            ViewUtils.showMessage(activity, message);
                                                            Intent intent = new Intent(CommunityFragment.this.getContext(), LoginSMSactivity.class);
                                                            CommunityFragment.this.startActivity(intent);
                                                            Activity activity2 = CommunityFragment.this.getActivity();
                                                            if (activity2 == null) {
                                                                Intrinsics.throwNpe();
                                                                throw null;
                                                            }
                                                            activity2.finish();
                                                        }
                                                    }

                                                    @Override
                                                    public void onResponse(JSONObject jSONObject) {
                                                        if (jSONObject == null) {
                                                            Intrinsics.checkNotNullParameter(jSONObject, "response");
                                                            throw null;
                                                        }
                                                        try {
                                                            // When present, tags rebuild the tab strip from
                                                            // scratch: an "All" tab first, then one tab per tag
                                                            // in server order; three tags give four tabs.
                                                            if (jSONObject.has("tags")) {
                                                                JSONArray tags = jSONObject.getJSONArray("tags");
                                                                CommunityFragment.this.getTabLayout().removeAllTabs();
                                                                TabLayout tabs = CommunityFragment.this.getTabLayout();
                                                                TabLayout.Tab allTab = CommunityFragment.this.getTabLayout().newTab();
                                                                allTab.setText("All");
                                                                tabs.addTab(allTab);
                                                                int tagCount = tags.length();
                                                                for (int i = 0; i < tagCount; i++) {
                                                                    JSONObject tagObject = tags.getJSONObject(i);
                                                                    TabLayout tabs2 = CommunityFragment.this.getTabLayout();
                                                                    TabLayout.Tab tab = CommunityFragment.this.getTabLayout().newTab();
                                                                    tab.setText(tagObject.getString("tag"));
                                                                    tabs2.addTab(tab);
                                                                }
                                                            }
                                                            // "data" is read even for the home feed, so a home
                                                            // response without it also ends in the catch block.
                                                            JSONArray jsonArray = jSONObject.getJSONArray("data");
                                                            int length = jsonArray.length();
                                                            // The home feed's first page is read as its next pages are.
                                                            if (isHomeFeed()) {
                                                                new NewsFeedResponseHandler(CommunityFragment.this).onResponse(jSONObject);
                                                                length = 0;
                                                            }
                                                            // Posts are appended in the order the server sends
                                                            // them.
                                                            for (int i = 0; i < length; i++) {
                                                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                                ArrayList<CommunityPost> list = CommunityFragment.this.getContentDataList();
                                                                // These fields are required: getInt and getString
                                                                // throw when the key is missing, aborting the rest
                                                                // of the page.
                                                                int i1 = jsonObject.getInt("id");
                                                                String string = jsonObject.getString("name");
                                                                Intrinsics.checkExpressionValueIsNotNull(string, "newsFeed.getString(\"name\")");
                                                                String string1 = jsonObject.getString("uploadTime");
                                                                Intrinsics.checkExpressionValueIsNotNull(string1, "newsFeed.getString(\"uploadTime\")");
                                                                String string2 = jsonObject.getString("avatar");
                                                                Intrinsics.checkExpressionValueIsNotNull(string2, "newsFeed.getString(\"avatar\")");
                                                                String string3 = jsonObject.getString("thumbnail");
                                                                Intrinsics.checkExpressionValueIsNotNull(string3, "newsFeed.getString(\"thumbnail\")");
                                                                String string4 = jsonObject.getString("description");
                                                                Intrinsics.checkExpressionValueIsNotNull(string4, "newsFeed.getString(\"description\")");
                                                                String string5 = jsonObject.getString("url");
                                                                Intrinsics.checkExpressionValueIsNotNull(string5, "newsFeed.getString(\"url\")");
                                                                String string6 = jsonObject.getString("userID");
                                                                String string7 = jsonObject.getString("type");
                                                                Intrinsics.checkExpressionValueIsNotNull(string7, "newsFeed.getString(\"type\")");
                                                                String string8 = jsonObject.getString("liked");
                                                                String string9 = jsonObject.getString("likes");
                                                                String string10 = jsonObject.getString("views");
                                                                Intrinsics.checkExpressionValueIsNotNull(string10, "newsFeed.getString(\"views\")");
                                                                String string11 = jsonObject.getString("published");
                                                                Intrinsics.checkExpressionValueIsNotNull(string11, "newsFeed.getString(\"published\")");
                                                                String string12 = jsonObject.getString("images");
                                                                Intrinsics.checkExpressionValueIsNotNull(string12, "newsFeed.getString(\"images\")");
                                                                String string13 = jsonObject.getString("tags");
                                                                Intrinsics.checkExpressionValueIsNotNull(string13, "newsFeed.getString(\"tags\")");
                                                                String string14;
                                                                // business defaults to "0", comments and subscribers
                                                                // to 0, phone to "" and isAd to "false" when the key
                                                                // is missing; a present key is read as is.
                                                                if (jsonObject.has("business")) {
                                                                    string14 = jsonObject.getString("business");
                                                                } else {
                                                                    string14 = "0";
                                                                }
                                                                Intrinsics.checkExpressionValueIsNotNull(string14, "if (newsFeed.has(\"busine\u2026ring(\"business\") else \"0\"");
                                                                int i2 = jsonObject.has("comments") ? jsonObject.getInt("comments") : 0;
                                                                String string15;
                                                                if (jsonObject.has("phone")) {
                                                                    string15 = jsonObject.getString("phone");
                                                                } else {
                                                                    string15 = "";
                                                                }
                                                                Intrinsics.checkExpressionValueIsNotNull(string15, "if (newsFeed.has(\"phone\"\u2026etString(\"phone\") else \"\"");
                                                                String string16;
                                                                if (jsonObject.has("isAd")) {
                                                                    string16 = jsonObject.getString("isAd");
                                                                } else {
                                                                    string16 = "false";
                                                                }
                                                                Intrinsics.checkExpressionValueIsNotNull(string16, "if (newsFeed.has(\"isAd\")\u2026ring(\"isAd\") else \"false\"");
                                                                int i3 = jsonObject.has("subscribers") ? jsonObject.getInt("subscribers") : 0;
                                                                String string17;
                                                                // lang, loc, link and timestamp also fall back to ""
                                                                // when the key is present but holds JSON null,
                                                                // because has alone would be true for a null value.
                                                                if (jsonObject.has("lang") && !jsonObject.isNull("lang")) {
                                                                    string17 = jsonObject.getString("lang");
                                                                } else {
                                                                    string17 = "";
                                                                }
                                                                Intrinsics.checkExpressionValueIsNotNull(string17, "if ((newsFeed.has(\"lang\"\u2026getString(\"lang\") else \"\"");
                                                                String string18;
                                                                if (jsonObject.has("loc") && !jsonObject.isNull("loc")) {
                                                                    string18 = jsonObject.getString("loc");
                                                                } else {
                                                                    string18 = "";
                                                                }
                                                                Intrinsics.checkExpressionValueIsNotNull(string18, "if ((newsFeed.has(\"loc\")\u2026.getString(\"loc\") else \"\"");
                                                                String string19;
                                                                if (jsonObject.has("link") && !jsonObject.isNull("link")) {
                                                                    string19 = jsonObject.getString("link");
                                                                } else {
                                                                    string19 = "";
                                                                }
                                                                Intrinsics.checkExpressionValueIsNotNull(string19, "if ((newsFeed.has(\"link\"\u2026getString(\"link\") else \"\"");
                                                                String string20;
                                                                if (jsonObject.has("timestamp") && !jsonObject.isNull("timestamp")) {
                                                                    string20 = jsonObject.getString("timestamp");
                                                                } else {
                                                                    string20 = "";
                                                                }
                                                                Intrinsics.checkExpressionValueIsNotNull(string20, "if ((newsFeed.has(\"times\u2026ring(\"timestamp\") else \"\"");
                                                                String string21;
                                                                // permissionCode falls back to "" only when the key
                                                                // is absent; a present JSON null is read with
                                                                // getString.
                                                                if (jsonObject.has("permissionCode")) {
                                                                    string21 = jsonObject.getString("permissionCode");
                                                                } else {
                                                                    string21 = "";
                                                                }
                                                                Intrinsics.checkExpressionValueIsNotNull(string21, "if(newsFeed.has(\"permiss\u2026\"permissionCode\") else \"\"");
                                                                list.add(new CommunityPost(i1, string, string1, string2, string3, string4, string5,
                                                                        string6, string7, string8, string9, string10, string11, true, string12,
                                                                        string13, string14, i2, string15, string16, i3, false, string17, string18,
                                                                        "", string19, "friends", "", "", string20, string21, false, 0, false, false,
                                                                        0, 6));
                                                            }
                                                            SwipeRefreshLayout swipe = CommunityFragment.this.swipeRefresh;
                                                            if (swipe == null) {
                                                                Intrinsics.throwNpe();
                                                                throw null;
                                                            }
                                                            swipe.setRefreshing(false);
                                                            // The adapter receives the refreshed list only on
                                                            // this successful path; the catch block below shows
                                                            // the list without calling updateList.
                                                            CommunityFragment.this.getDataAdapter().updateList(CommunityFragment.this.getContentDataList());
                                                            SwipeRefreshLayout swipe2 = CommunityFragment.this.swipeRefresh;
                                                            if (swipe2 == null) {
                                                                Intrinsics.throwNpe();
                                                                throw null;
                                                            }
                                                            ViewUtils.show(swipe2);
                                                            FrameLayout shimmer;
                                                            // Both branches hide the shimmer, so it is hidden
                                                            // whether or not any posts arrived; an empty result
                                                            // leaves an empty list.
                                                            if (!CommunityFragment.this.getContentDataList().isEmpty()) {
                                                                shimmer = CommunityFragment.this.shimmerContainer;
                                                                if (shimmer == null) {
                                                                    Intrinsics.throwNpe();
                                                                    throw null;
                                                                }
                                                            } else {
                                                                shimmer = CommunityFragment.this.shimmerContainer;
                                                                if (shimmer == null) {
                                                                    Intrinsics.throwNpe();
                                                                    throw null;
                                                                }
                                                            }
                                                            ViewUtils.hide(shimmer);
                                                        } catch (JSONException e2) {
                                                            e2.printStackTrace();
                                                            FrameLayout shimmer = CommunityFragment.this.shimmerContainer;
                                                            if (shimmer == null) {
                                                                Intrinsics.throwNpe();
                                                                throw null;
                                                            }
                                                            ViewUtils.hide(shimmer);
                                                            SwipeRefreshLayout swipe = CommunityFragment.this.swipeRefresh;
                                                            if (swipe == null) {
                                                                Intrinsics.throwNpe();
                                                                throw null;
                                                            }
                                                            swipe.setRefreshing(false);
                                                            SwipeRefreshLayout swipe2 = CommunityFragment.this.swipeRefresh;
                                                            if (swipe2 == null) {
                                                                Intrinsics.throwNpe();
                                                                throw null;
                                                            }
                                                            ViewUtils.show(swipe2);
                                                        }
                                                    }
                                                };
                                                // The request is built and queued directly through
                                                // the library's queue, so the response type and
                                                // listener must be set before addRequest or the JSON
                                                // callback is not used.
                                                request.mResponseType = ResponseType.JSON_OBJECT;
                                                request.mJSONObjectRequestListener = feedListener;
                                                ANRequestQueue.getInstance().addRequest(request);
                                                return;
                                            }
                                            Intrinsics.throwNpe();
                                            throw null;
                                        }
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("dataAdapter");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("contentDataList");
            throw null;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * Replaces commentsList with the comments of the page at str: clears it, asks
     * retrieveComments.py for that URL and rebuilds the nested comment and reply items from the
     * response. bottomSheetAdapter must exist when the response arrives, which onCommentsClicked
     * guarantees by creating it before calling here.
     */
    public final void loadComments(String str) {
        if (str != null) {
            // Clearing first and notifying the adapter, when one exists, keeps the sheet from
            // showing the previous post's comments while the request runs.
            this.commentsList.clear();
            if (this.bottomSheetAdapter != null) {
                this.bottomSheetAdapter.notifyDataSetChanged();
            }
            StringBuilder sb = new StringBuilder();
            PrefsStore prefsStore = this.session;
            if (prefsStore != null) {
                String base = prefsStore.getBaseUrl();
                if (base != null) {
                    String n = sb.append(base).append("retrieveComments.py").toString();
                    ANRequest.GetRequestBuilder getRequest = new ANRequest.GetRequestBuilder(n);
                    // Only the page URL is sent here; no session token is added to this request.
                    getRequest.addQueryParameter("url", str);
                    getRequest.setPriority(Priority.HIGH);
                    ANRequest request = new ANRequest(getRequest);
                    JSONObjectRequestListener commentsListener = new JSONObjectRequestListener() {
                        @Override
                        public void onError(ANError anError) {
                            // Network errors are ignored apart from the null check, so the sheet
                            // stays empty.
                            if (anError == null) {
                                Intrinsics.checkNotNullParameter(anError, "anError");
                                throw null;
                            }
                        }

                        @Override
                        @SuppressLint("SetTextI18n")
                        public void onResponse(JSONObject jSONObject) {
                            if (jSONObject != null) {
                                try {
                                    // An empty object "{}" means no comments; the list is already
                                    // empty, so only the adapter is notified.
                                    if (Intrinsics.areEqual(jSONObject.toString(), "{}")) {
                                        CommentAdapter commentAdapter = CommunityFragment.this.bottomSheetAdapter;
                                        if (commentAdapter != null) {
                                            commentAdapter.notifyDataSetChanged();
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("bottomSheetAdapter");
                                            throw null;
                                        }
                                    } else {
                                        // Top-level comments sit in an array under the key "0",
                                        // and each comment's replies sit under "1" inside its
                                        // "replies" object.
                                        JSONArray jSONArray = jSONObject.getJSONArray("0");
                                        int length = jSONArray.length();
                                        for (int i = 0; i < length; i++) {
                                            JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                                            String string = jSONObject2.getString("comment");
                                            String string2 = jSONObject2.getString("name");
                                            String string3 = jSONObject2.getString("userID");
                                            String string4 = jSONObject2.getString("avatar");
                                            // replies must be an object; a missing or non-object
                                            // value throws and ends the parse, leaving the
                                            // comments read so far in the list without notifying
                                            // the adapter.
                                            JSONObject jSONObject3 = jSONObject2.getJSONObject("replies");
                                            String string5 = jSONObject2.getString("time");
                                            String string6 = jSONObject2.getString("commentID");
                                            ArrayList<MenuItem2> arrayList = new ArrayList<>();
                                            // A "{}" replies object yields an empty reply list
                                            // rather than a missing one.
                                            if (!Intrinsics.areEqual(jSONObject3.toString(), "{}")) {
                                                JSONArray jSONArray2 = jSONObject3.getJSONArray("1");
                                                int length2 = jSONArray2.length();
                                                for (int i2 = 0; i2 < length2; i2++) {
                                                    JSONObject jSONObject4 = jSONArray2.getJSONObject(i2);
                                                    String string7 = jSONObject4.getString("comment");
                                                    String string8 = jSONObject4.getString("name");
                                                    String string9 = jSONObject4.getString("userID");
                                                    String string10 = jSONObject4.getString("avatar");
                                                    String string11 = jSONObject4.getString("time");
                                                    String string12 = jSONObject4.getString("commentID");
                                                    Intrinsics.checkExpressionValueIsNotNull(string7, "commentR");
                                                    Intrinsics.checkExpressionValueIsNotNull(string8, "nameR");
                                                    Intrinsics.checkExpressionValueIsNotNull(string9, "userIDR");
                                                    Intrinsics.checkExpressionValueIsNotNull(string10, "avatarR");
                                                    // Replies are stored with null as their own reply
                                                    // list, so the structure is only two levels deep.
                                                    arrayList.add(new MenuItem2(string7, string8, string9, string10, null, string11, string12));
                                                }
                                            }
                                            CommunityFragment communityFragment = CommunityFragment.this;
                                            Intrinsics.checkExpressionValueIsNotNull(string, "comment");
                                            Intrinsics.checkExpressionValueIsNotNull(string2, "name");
                                            Intrinsics.checkExpressionValueIsNotNull(string3, "userID");
                                            Intrinsics.checkExpressionValueIsNotNull(string4, "avatar");
                                            communityFragment.commentsList.add(new MenuItem2(string, string2, string3, string4, arrayList, string5, string6));
                                        }
                                        CommentAdapter commentAdapter2 = CommunityFragment.this.bottomSheetAdapter;
                                        if (commentAdapter2 != null) {
                                            commentAdapter2.notifyDataSetChanged();
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("bottomSheetAdapter");
                                            throw null;
                                        }
                                    }
                                } catch (JSONException e2) {
                                    e2.printStackTrace();
                                }
                            } else {
                                Intrinsics.checkNotNullParameter(jSONObject, "response");
                                throw null;
                            }
                        }
                    };
                    request.mResponseType = ResponseType.JSON_OBJECT;
                    request.mJSONObjectRequestListener = commentsListener;
                    ANRequestQueue.getInstance().addRequest(request);
                    return;
                }
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkNotNullParameter(str, "mPageUrl");
        throw null;
    }

    /**
     * Uses the Activity overload of onAttach, which runs before onCreate and onCreateView; the
     * host activity must implement ItemCallback or the cast fails with a message naming the
     * required interface.
     */
    @Override
    public void onAttach(Activity activity) {
        if (activity == null) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            throw null;
        }
        super.onAttach(activity);
        try {
            this.listener = (ItemCallback) activity;
        } catch (ClassCastException unused) {
            throw new ClassCastException(activity + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Puts the sheet into mode 2 for comment str2 and fills the box with str, so pressing post
     * sends the box text as an "edit" of that comment. commentEditText must already be bound by
     * onCommentsClicked or this throws.
     */
    @Override
    public void onReport(String str, String str2) {
        if (str == null) {
            Intrinsics.checkNotNullParameter(str, "comment");
            throw null;
        } else if (str2 != null) {
            this.commentMode = 2;
            this.commentId = str2;
            EditText editText = this.commentEditText;
            if (editText != null) {
                editText.setText(str);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("bottomSheetEditText");
                throw null;
            }
        } else {
            Intrinsics.checkNotNullParameter(str2, "commentID");
            throw null;
        }
    }

    @Override
    public void onEdit(String str, String str2) {
        if (str == null) {
            Intrinsics.checkNotNullParameter(str, "commentID");
            throw null;
        } else if (str2 != null) {
            this.commentMode = 1;
            // For example str2 "user" gives replyingTo "@user ", the text the post button later
            // strips from the reply.
            this.replyingTo = Intrinsics.stringPlus("@", str2) + ' ';
            this.commentId = str;
            EditText editText = this.commentEditText;
            if (editText != null) {
                String str3 = this.replyingTo;
                if (str3 != null) {
                    editText.setText(str3);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("replayingTo");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("bottomSheetEditText");
                throw null;
            }
        } else {
            Intrinsics.checkNotNullParameter(str2, "replayingTo");
            throw null;
        }
    }

    /**
     * Asks createComment.py to delete comment str under the open page, sending the session token.
     * On success the open post's comment count drops by one, its row is redrawn, the sheet's
     * comments are reloaded and a confirmation is shown. Requires pageUrl, set by
     * onCommentsClicked, or it throws before sending.
     */
    @Override
    public void onDelete(String str) {
        ANRequest request;
        if (str != null) {
            StringBuilder sb = new StringBuilder();
            PrefsStore prefsStore = this.session;
            if (prefsStore != null) {
                String base = prefsStore.getBaseUrl();
                if (base != null) {
                    String n = sb.append(base).append("createComment.py").toString();
                    ANRequest.GetRequestBuilder getRequest = new ANRequest.GetRequestBuilder(n);
                    String str2 = this.pageUrl;
                    if (str2 != null) {
                        getRequest.addQueryParameter("url", str2);
                        PrefsStore prefsStore2 = this.session;
                        if (prefsStore2 != null) {
                            getRequest.addQueryParameter("token", prefsStore2.getToken());
                            // Deletion reuses the createComment.py endpoint; the "delete"
                            // parameter with the comment id selects it.
                            getRequest.addQueryParameter("delete", str);
                            getRequest.setPriority(Priority.HIGH);
                            request = new ANRequest(getRequest);
                            JSONObjectRequestListener deleteListener = new JSONObjectRequestListener() {
                                @Override
                                public void onError(ANError anError) {
                                    if (anError == null) {
                                        Intrinsics.checkNotNullParameter(anError, "anError");
                                        throw null;
                                    }
                                }

                                @Override
                                public void onResponse(JSONObject jSONObject) {
                                    if (jSONObject != null) {
                                        // As in the feed callbacks, a detached fragment cannot
                                        // show messages or reach its list, so the response is
                                        // dropped.
                                        if (!CommunityFragment.this.isAdded()) {
                                            return;
                                        }
                                        try {
                                            // A response without a "success" key throws
                                            // JSONException and ends in the "Try Again" message
                                            // below.
                                            if (jSONObject.getBoolean("success")) {
                                                ArrayList<CommunityPost> posts = CommunityFragment.this.getContentDataList();
                                                Integer position = CommunityFragment.this.selectedPosition;
                                                if (position == null) {
                                                    Intrinsics.throwNpe();
                                                    throw null;
                                                }
                                                CommunityPost post = posts.get(position);
                                                ArrayList<CommunityPost> posts2 = CommunityFragment.this.getContentDataList();
                                                Integer position2 = CommunityFragment.this.selectedPosition;
                                                if (position2 == null) {
                                                    Intrinsics.throwNpe();
                                                    throw null;
                                                }
                                                // selectedPosition, set by onCommentsClicked, picks
                                                // the post; a count of 5 becomes 4. The post object
                                                // is changed in place and the adapter told which row
                                                // moved.
                                                post.commentCount = posts2.get(position2).commentCount - 1;
                                                ContentAdapter adapter = CommunityFragment.this.getDataAdapter();
                                                Integer position3 = CommunityFragment.this.selectedPosition;
                                                if (position3 == null) {
                                                    Intrinsics.throwNpe();
                                                    throw null;
                                                }
                                                adapter.notifyItemChanged(position3);
                                                // Reloads the open post's comments so the deleted
                                                // one disappears from the sheet.
                                                CommunityFragment.this.loadComments(CommunityFragment.this.getPageUrl());
                                                FragmentActivity p = CommunityFragment.this.getActivity();
                                                if (p != null) {
                                                    Intrinsics.checkExpressionValueIsNotNull(p, "activity!!");
                                                    String message = CommunityFragment.this.getString(R.string.comment_deleted);
                                                    Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.comment_deleted)");
                                                    ViewUtils.showMessage(p, message);
                                                } else {
                                                    Intrinsics.throwNpe();
                                                    throw null;
                                                }
                                            } else {
                                                FragmentActivity p2 = CommunityFragment.this.getActivity();
                                                if (p2 != null) {
                                                    Intrinsics.checkExpressionValueIsNotNull(p2, "activity!!");
                                                    String message = CommunityFragment.this.getString(R.string.something_went_wrong_msg);
                                                    Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.something_went_wrong_msg)");
                                                    ViewUtils.showMessage(p2, message);
                                                } else {
                                                    Intrinsics.throwNpe();
                                                    throw null;
                                                }
                                            }
                                        } catch (JSONException e2) {
                                            e2.printStackTrace();
                                            FragmentActivity p3 = CommunityFragment.this.getActivity();
                                            if (p3 != null) {
                                                Intrinsics.checkExpressionValueIsNotNull(p3, "activity!!");
                                                ViewUtils.showMessage(p3, "Try Again");
                                            } else {
                                                Intrinsics.throwNpe();
                                                throw null;
                                            }
                                        }
                                    } else {
                                        Intrinsics.checkNotNullParameter(jSONObject, "response");
                                        throw null;
                                    }
                                }
                            };
                            request.mResponseType = ResponseType.JSON_OBJECT;
                            request.mJSONObjectRequestListener = deleteListener;
                            ANRequestQueue.getInstance().addRequest(request);
                            return;
                        }
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mPageUrl");
                    throw null;
                }
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkNotNullParameter(str, "commentID");
        throw null;
    }

    /**
     * Opens the comment sheet for the post at position: records it as selectedPosition, resets to
     * new-comment mode, creates a fresh CommentAdapter over the shared commentsList, starts
     * loadComments for the post's url, then builds and shows an expanded bottom sheet. The sheet's
     * edit box and post button are wired here, so onReport, onEdit and the post action all depend
     * on this having run.
     */
    @Override
    public void onCommentsClicked(Integer position) {
        this.selectedPosition = position;
        // A null mode makes the post button send a new top-level comment until onEdit or onReport
        // changes it.
        this.commentMode = null;
        // The adapter is created before loadComments so its response has an adapter to notify.
        this.bottomSheetAdapter = new CommentAdapter(this.commentsList, Boolean.FALSE, this);
        ArrayList<CommunityPost> arrayList = this.contentDataList;
        if (arrayList != null) {
            if (position == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // A null position throws before the list is indexed.
            String str = arrayList.get(position).url;
            this.pageUrl = str;
            String str2 = this.pageUrl;
            if (str2 != null) {
                loadComments(str2);
                Context x = this.getContext();
                if (x != null) {
                    // Theme 0 lets the dialog use its default bottom-sheet theme.
                    BottomSheetDialog aVar = new BottomSheetDialog(x, 0);
                    aVar.setContentView(R.layout.comments_bottom_sheet);
                    FrameLayout frameLayout = (FrameLayout) aVar.findViewById(R.id.design_bottom_sheet);
                    if (frameLayout != null) {
                        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(frameLayout);
                        Intrinsics.checkExpressionValueIsNotNull(behavior, "BottomSheetBehavior.from(bottomSheet!!)");
                        // State 3 is STATE_EXPANDED, so the sheet opens at full height instead of
                        // peeking.
                        behavior.setState(3);
                        RecyclerView recyclerView3 = (RecyclerView) aVar.findViewById(ResourceIds.viewComments);
                        // Each opening replaces commentEditText with the new sheet's box, so
                        // earlier sheets no longer receive text from onReport or onEdit.
                        EditText findViewById = (EditText) aVar.findViewById(ResourceIds.commentEditText);
                        Intrinsics.checkExpressionValueIsNotNull(findViewById, "bottomSheetDialog.commentEditText");
                        this.commentEditText = findViewById;
                        final Button postButton = (Button) aVar.findViewById(ResourceIds.commentsPostBtn);
                        final ProgressBar progressBar = (ProgressBar) aVar.findViewById(ResourceIds.commentingProgress);
                        if (postButton != null) {
                            // The button starts disabled and the watcher below enables it only
                            // while the box holds at least one character.
                            postButton.setEnabled(false);
                            EditText editText2 = this.commentEditText;
                            if (editText2 != null) {
                                editText2.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void afterTextChanged(Editable editable) {
                                        if (editable == null) {
                                            Intrinsics.checkNotNullParameter(editable, "editable");
                                            throw null;
                                        }
                                    }

                                    @Override
                                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                        if (charSequence == null) {
                                            Intrinsics.checkNotNullParameter(charSequence, "charSequence");
                                            throw null;
                                        }
                                    }

                                    @Override
                                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                        if (charSequence == null) {
                                            Intrinsics.checkNotNullParameter(charSequence, "charSequence");
                                            throw null;
                                        }
                                        postButton.setEnabled(charSequence.length() > 0);
                                    }
                                });
                                postButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View view) {
                                        CommunityFragment communityFragment = CommunityFragment.this;
                                        EditText editText = communityFragment.commentEditText;
                                        if (editText == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("bottomSheetEditText");
                                            throw null;
                                        }
                                        // The progress bar is needed to show sending; a layout
                                        // without it makes the click throw before any request is
                                        // sent.
                                        ProgressBar bar = progressBar;
                                        if (bar == null) {
                                            Intrinsics.throwNpe();
                                            throw null;
                                        }
                                        // The post is taken by the position captured when the
                                        // sheet opened, not by selectedPosition, so the callback
                                        // always updates the post this sheet belongs to.
                                        Object item = communityFragment.getContentDataList().get(position);
                                        Intrinsics.checkExpressionValueIsNotNull(item, "contentDataList[position]");
                                        CommunityPost post = (CommunityPost) item;
                                        Priority priority = Priority.HIGH;
                                        ViewUtils.show(bar);
                                        // Visibility 4 is INVISIBLE: the button keeps its space
                                        // while the progress bar shows, so the layout does not
                                        // jump.
                                        postButton.setVisibility(4);
                                        Integer mode = communityFragment.commentMode;
                                        ANRequest commentRequest;
                                        // mode 1 replies to a comment, mode 2 edits one, anything else posts a new comment
                                        if (mode != null && mode.intValue() == 1) {
                                            PrefsStore prefs = communityFragment.session;
                                            if (prefs == null) {
                                                Intrinsics.throwNpe();
                                                throw null;
                                            }
                                            String base = prefs.getBaseUrl();
                                            if (base == null) {
                                                Intrinsics.throwNpe();
                                                throw null;
                                            }
                                            String url = new StringBuilder().append(base).append("createComment.py").toString();
                                            ANRequest.GetRequestBuilder builder = new ANRequest.GetRequestBuilder(url);
                                            String page = communityFragment.pageUrl;
                                            if (page == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("mPageUrl");
                                                throw null;
                                            }
                                            builder.addQueryParameter("url", page);
                                            PrefsStore prefs2 = communityFragment.session;
                                            if (prefs2 == null) {
                                                Intrinsics.throwNpe();
                                                throw null;
                                            }
                                            builder.addQueryParameter("token", prefs2.getToken());
                                            String text = editText.getText().toString();
                                            String replying = communityFragment.replyingTo;
                                            if (replying == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("replayingTo");
                                                throw null;
                                            }
                                            // replace removes every occurrence of the prefix, not
                                            // only the leading one; with replyingTo "@user " the
                                            // text "@user thanks" is sent as "thanks".
                                            builder.addQueryParameter("comment", text.replace(replying, ""));
                                            String parentId = communityFragment.commentId;
                                            if (parentId == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("commentID");
                                                throw null;
                                            }
                                            // parentID ties the reply to commentId, set by onEdit.
                                            builder.addQueryParameter("parentID", parentId);
                                            builder.setPriority(priority);
                                            commentRequest = new ANRequest(builder);
                                        } else if (mode != null && mode.intValue() == 2) {
                                            PrefsStore prefs = communityFragment.session;
                                            if (prefs == null) {
                                                Intrinsics.throwNpe();
                                                throw null;
                                            }
                                            String base = prefs.getBaseUrl();
                                            if (base == null) {
                                                Intrinsics.throwNpe();
                                                throw null;
                                            }
                                            String url = new StringBuilder().append(base).append("createComment.py").toString();
                                            ANRequest.GetRequestBuilder builder = new ANRequest.GetRequestBuilder(url);
                                            String page = communityFragment.pageUrl;
                                            if (page == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("mPageUrl");
                                                throw null;
                                            }
                                            builder.addQueryParameter("url", page);
                                            PrefsStore prefs2 = communityFragment.session;
                                            if (prefs2 == null) {
                                                Intrinsics.throwNpe();
                                                throw null;
                                            }
                                            builder.addQueryParameter("token", prefs2.getToken());
                                            String editedId = communityFragment.commentId;
                                            if (editedId == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("commentID");
                                                throw null;
                                            }
                                            // The edit request names the comment in "edit" and
                                            // sends the full box text as its new content.
                                            builder.addQueryParameter("edit", editedId);
                                            builder.addQueryParameter("comment", editText.getText().toString());
                                            builder.setPriority(priority);
                                            commentRequest = new ANRequest(builder);
                                        } else {
                                            PrefsStore prefs = communityFragment.session;
                                            if (prefs == null) {
                                                Intrinsics.throwNpe();
                                                throw null;
                                            }
                                            String base = prefs.getBaseUrl();
                                            if (base == null) {
                                                Intrinsics.throwNpe();
                                                throw null;
                                            }
                                            String url = new StringBuilder().append(base).append("createComment.py").toString();
                                            ANRequest.GetRequestBuilder builder = new ANRequest.GetRequestBuilder(url);
                                            String page = communityFragment.pageUrl;
                                            if (page == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("mPageUrl");
                                                throw null;
                                            }
                                            builder.addQueryParameter("url", page);
                                            PrefsStore prefs2 = communityFragment.session;
                                            if (prefs2 == null) {
                                                Intrinsics.throwNpe();
                                                throw null;
                                            }
                                            builder.addQueryParameter("token", prefs2.getToken());
                                            // A new comment carries only the page URL, token and
                                            // text.
                                            builder.addQueryParameter("comment", editText.getText().toString());
                                            builder.setPriority(priority);
                                            commentRequest = new ANRequest(builder);
                                        }
                                        Intrinsics.checkExpressionValueIsNotNull(commentRequest, "AndroidNetworking.get(pr\u2026                 .build()");
                                        // The callback receives the bar, button, post and box so
                                        // it can restore the button and update this post once the
                                        // server answers.
                                        CommentPostCallback callback = new CommentPostCallback(communityFragment, bar, postButton, post, editText);
                                        commentRequest.mResponseType = ResponseType.JSON_OBJECT;
                                        commentRequest.mJSONObjectRequestListener = callback;
                                        ANRequestQueue.getInstance().addRequest(commentRequest);
                                    }
                                });
                                if (false && recyclerView3 == null) {
                                    throw new AssertionError("Assertion failed");
                                } else if (recyclerView3 != null) {
                                    // The adapter is attached and the dialog shown only when the
                                    // sheet contains the comment list view; otherwise this throws
                                    // after the button has been wired.
                                    CommentAdapter commentAdapter = this.bottomSheetAdapter;
                                    if (commentAdapter != null) {
                                        recyclerView3.setAdapter(commentAdapter);
                                        // Stored so getCommentView and closeCommentView can reach
                                        // the sheet opened last.
                                        this.commentSheet = aVar;
                                        aVar.show();
                                        return;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("bottomSheetAdapter");
                                    throw null;
                                } else {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("bottomSheetEditText");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
            Intrinsics.throwUninitializedPropertyAccessException("mPageUrl");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("contentDataList");
        throw null;
    }

    /**
     * Refreshable entry point; reloads from the first page with the current filters.
     */
    @Override
    public void refresh() {
        loadFeed();
    }

    /**
     * Clears both search modes and their texts, then reloads the unfiltered feed. Returning false
     * lets the SearchView carry out its own close handling.
     */
    @Override
    public boolean onClose() {
        this.isSearching = false;
        this.isTagFilter = false;
        this.searchQuery = "";
        this.searchTag = "";
        loadFeed();
        return false;
    }

    /**
     * Returning false without doing anything means the feed changes only on submit, not on every
     * keystroke.
     */
    @Override
    public boolean onQueryTextChange(String str) {
        return false;
    }

    /**
     * Text starting with "#" becomes a tag filter, anything else a text search; the two flags are
     * set so that exactly one is true, then the feed reloads from the first page. A null query
     * throws.
     */
    @Override
    public boolean onQueryTextSubmit(String str) {
        if (str != null) {
            if (str.startsWith("#")) {
                this.isTagFilter = true;
                this.isSearching = false;
                // replace strips every "#", not only the first; "#news#" becomes the tag "news".
                this.searchTag = str.replace("#", "");
            } else {
                this.isTagFilter = false;
                this.isSearching = true;
                this.searchQuery = str;
            }
            loadFeed();
            // Returning false leaves the SearchView's default submit handling in place.
            return false;
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    /**
     * Pull-to-refresh reloads from the first page; loadFeed's response callbacks stop the spinner.
     */
    @Override
    public void onRefresh() {
        loadFeed();
    }

    /** The comment sheet opened last. */
    public BottomSheetDialog commentSheet;

    /** The home feed: the posts of the user's ecosystem, newest first (req "10" and the token). */
    public static CommunityFragment newHomeFeed() {
        CommunityFragment fragment = new CommunityFragment();
        Bundle args = new Bundle();
        args.putInt("typeParam", 1);
        args.putInt("contentParam", 0);
        // The homeFeed flag is what isHomeFeed reads; the other two values feed the req parameter.
        args.putBoolean("homeFeed", true);
        fragment.setArguments(args);
        return fragment;
    }

    /** True for the home feed (newHomeFeed), false for My Ads. */
    private boolean isHomeFeed() {
        // Reads the arguments on each call, so a fragment built with the plain constructor and no
        // arguments counts as My Ads.
        return getArguments() != null && getArguments().getBoolean("homeFeed");
    }

    /** A row's comment button (ContentAdapter) opens that post's comments. */
    @Override
    public void onPositionChanged(Integer position) {
        // Delegates entirely, so each call builds and shows a new sheet even if one is already
        // open.
        onCommentsClicked(position);
    }

    /**
     * getContentList, getPosts and getFeedAdapter hand out the same list and adapter this class
     * uses, not copies, and throw if called before onCreateView or onViewCreated created them.
     */
    @Override
    public ArrayList<CommunityPost> getContentList() {
        return getContentDataList();
    }

    @Override
    public ArrayList<CommunityPost> getPosts() {
        return getContentDataList();
    }

    @Override
    public RecyclerView.Adapter getFeedAdapter() {
        return getDataAdapter();
    }

    /**
     * Returns the sheet frame of the last opened dialog, or null before any sheet has been opened.
     */
    @Override
    public View getCommentView() {
        return this.commentSheet == null ? null : this.commentSheet.findViewById(R.id.design_bottom_sheet);
    }

    /**
     * The view argument is not used; the last opened sheet is dismissed, and nothing happens when
     * none was opened.
     */
    @Override
    public void closeCommentView(View commentView) {
        if (this.commentSheet != null) {
            this.commentSheet.dismiss();
        }
    }

    /**
     * The next page: the same request as loadFeed's, with the timestamp of the last post shown;
     * NewsFeedResponseHandler appends what comes and clears isLoading.
     */
    @Override
    public void loadMore() {
        // Skips while a page is already loading, before the first page has produced any posts, or
        // before onCreateView has built the session; this keeps repeated scroll events from
        // sending duplicate requests.
        if (this.isLoading || this.contentDataList == null || this.contentDataList.isEmpty() || this.session == null) {
            return;
        }
        // Set before sending so scroll events during the request are ignored until the handler
        // clears it.
        this.isLoading = true;
        String token = this.session.getToken();
        // Builds the same req, endpoint and filter parameters as loadFeed, but without clearing
        // the list or showing the shimmer, and without setting a request priority.
        String req = this.useTypeRequest ? "21" + token : "" + this.typeParam + this.contentParam + token;
        String endpoint = this.qry != null ? "v5_listContents.py?" + this.qry : this.isNearby ? "listDistanceContents.py" : "v5_listContents.py";
        ANRequest.GetRequestBuilder getRequest = new ANRequest.GetRequestBuilder(this.baseUrl + endpoint);
        getRequest.addQueryParameter("cm-token", this.session.getCmToken());
        getRequest.addQueryParameter("fidelity", this.session.getFidelity());
        getRequest.addQueryParameter("ecosystem", this.session.getEcosystem());
        getRequest.addQueryParameter("req", req);
        if (!"".equals(this.session.getLangs())) {
            getRequest.addQueryParameter("langs", this.session.getLangs());
        }
        if (this.isTagFilter) {
            getRequest.addQueryParameter("tag", String.valueOf(this.searchTag));
        } else if (this.isSearching) {
            getRequest.addQueryParameter("search", String.valueOf(this.searchQuery));
        }
        // The last post in the list marks where the next page starts; the list is known to be
        // non-empty from the guard above.
        getRequest.addQueryParameter("timestamp", this.contentDataList.get(this.contentDataList.size() - 1).timeStamp);
        ANRequest request = new ANRequest(getRequest);
        request.mResponseType = ResponseType.JSON_OBJECT;
        request.mJSONObjectRequestListener = new NewsFeedResponseHandler(this);
        ANRequestQueue.getInstance().addRequest(request);
    }

    /** Search (text, or #tag) and the switch between all posts and the posts nearby. */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the feed menu and wires its search view to this fragment, so submit and close
        // arrive at onQueryTextSubmit and onClose.
        inflater.inflate(R.menu.feed_menu, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setQueryHint(getString(R.string.feed_search));
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        // The check mark follows isNearby, so it matches the current endpoint when the menu is
        // rebuilt.
        menu.findItem(R.id.nearby).setChecked(this.isNearby);
    }

    /**
     * The nearby item flips isNearby, updates its check mark and reloads from the first page;
     * every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.nearby) {
            this.isNearby = !this.isNearby;
            item.setChecked(this.isNearby);
            loadFeed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
