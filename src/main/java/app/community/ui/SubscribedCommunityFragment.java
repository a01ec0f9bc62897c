package app.community.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.data.post.CommunityPost;
import app.ids.ResourceIds;
import app.prefs.PrefsStore;

import com.galmerix.vukasocial.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import util.view.ViewUtils;

/**
 * The first page of the Communities tab: the posts of the communities the user is in, the user's
 * own posts there, a search through them, or those with a tag. A tapped tag of a post
 * (broadcast "com.galmerix.broadcast.tagclick") becomes a chip of the tab row above the list that
 * filters it; the "All" chip shows every post again.
 */
public final class SubscribedCommunityFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    public FrameLayout shimmerContainer;
    public SwipeRefreshLayout swipeRefreshLayout;
    public TextView emptyText;
    public RecyclerView recyclerView;
    public TabLayout tabLayout;
    public PrefsStore prefs;
    public final ArrayList<CommunityPost> communityDataList = new ArrayList<>();
    public final ArrayList<String> tabsArray = new ArrayList<>();
    /** What the list shows: "" the feed, "mine" the user's posts, "search" or "tag" with query. */
    public String mode = "";
    public String query = "";
    public BroadcastReceiver tagReceiver;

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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        swipeRefreshLayout.setOnRefreshListener(this);
        tabsArray.add("All");
        ViewUtils.hide(tabLayout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    loadSubscribedPosts();
                } else {
                    loadPostsByTag(tabsArray.get(tab.getPosition()));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                onTabSelected(tab);
            }
        });
        tagReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                addTagChip(intent.getStringExtra("tag"));
            }
        };
        requireContext().registerReceiver(tagReceiver, new IntentFilter("com.galmerix.broadcast.tagclick"));
        loadSubscribedPosts();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (tagReceiver != null) {
            requireContext().unregisterReceiver(tagReceiver);
            tagReceiver = null;
        }
    }

    /**
     * Shows a tag as a chip after "All" (once) and filters the list by it. Tags come as the post
     * rows send them: "music", "loc=Gaborone" or "lang=en".
     */
    public void addTagChip(String tag) {
        if (tag == null || tag.isEmpty()) {
            return;
        }
        int index = tabsArray.indexOf(tag);
        if (index < 0) {
            tabsArray.add(tag);
            tabLayout.addTab(tabLayout.newTab().setText("#" + tag), false);
            index = tabsArray.size() - 1;
        }
        ViewUtils.show(tabLayout);
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        if (tab != null) {
            tab.select();
        }
    }

    /** Refills the tab row from tabsArray (a load resets it to "All" alone). */
    public void showTabs() {
        tabLayout.removeAllTabs();
        for (String tag : tabsArray) {
            tabLayout.addTab(tabLayout.newTab().setText(tag.equals("All") ? tag : "#" + tag), false);
        }
    }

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
        load(mode, query);
    }

    private void load(String mode, String query) {
        this.mode = mode;
        this.query = query;
    }
}
