/*
 * Hosts one community list page. onCreateView reads the mine flag and prefs. onViewCreated builds
 * a CommunityAdapter over communityList and starts the first load. Every load and search goes
 * through request, and its reply clears and refills communityList before notifying the adapter.
 * requestCount tags each request, so a reply that is no longer the latest is dropped. This
 * fragment is the adapter's ItemCallback, and of its callbacks only onItemClicked acts.
 */
package app.community.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.post.Community;
import app.listeners.ItemCallback;
import app.prefs.PrefsStore;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.communities.CommunityOpenActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.view.ViewUtils;

/**
 * A page of the Communities tab: all the ecosystem's communities the user may see, or only the
 * user's own ("mine"). Rows are CommunityAdapter's; a tap opens the community's page.
 */
public final class CommunityFragment2 extends Fragment implements ItemCallback {
    /**
     * Final and shared with the adapter, so it is cleared and refilled but never replaced.
     */
    public final ArrayList<Community> communityList = new ArrayList<>();
    public CommunityAdapter adapter;
    public PrefsStore prefs;
    public boolean mine;
    public RecyclerView list;
    public TextView emptyText;
    public ProgressBar progressBar;
    /** The text of the last search, "" for the whole list. */
    public String lastSearch = "";
    /** Counts the requests sent, so that only the last one's reply is shown. */
    public int requestCount;

    public static CommunityFragment2 newInstance(Boolean mine) {
        CommunityFragment2 fragment = new CommunityFragment2();
        Bundle args = new Bundle();
        args.putBoolean("mine", mine);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When there are no arguments, mine is false, and the page lists all communities.
        mine = getArguments() != null && getArguments().getBoolean("mine");
        prefs = new PrefsStore(requireContext());
        return inflater.inflate(R.layout.fragment_community_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        list = view.findViewById(R.id.communityList);
        emptyText = view.findViewById(R.id.communityEmpty);
        progressBar = view.findViewById(R.id.communityProgress);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommunityAdapter(communityList, this, prefs);
        list.setAdapter(adapter);
        loadCommunities();
    }

    /** Loads the whole list again. */
    public void loadCommunities() {
        request("");
    }

    /** Lists the communities whose name, description or tags hold the text (a tag without '#'). */
    public void searchCommunities(String query) {
        request(query);
    }

    private void request(String search) {
        // Before onCreateView sets prefs, a call sends nothing and leaves lastSearch and
        // requestCount as they were.
        if (prefs == null) {
            return;
        }
        lastSearch = search;
        // For example, searching "a" and then "ab" tags the requests 1 and 2. If reply 1 arrives
        // after request 2 was sent, 1 differs from requestCount 2 and the reply is dropped. The
        // progress bar stays up until the latest reply arrives.
        final int sent = ++requestCount;
        ViewUtils.show(progressBar);
        AndroidNetworking.get(prefs.getBaseUrl() + "listCommunities.py")
                .addQueryParameter("token", prefs.getToken())
                .addQueryParameter("ecosystem", prefs.getEnv())
                .addQueryParameter("mine", mine ? "1" : "0")
                .addQueryParameter("search", search)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        if (sent == requestCount) {
                            showCommunities(response);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Only the latest request's error acts, and only while the view exists. It
                        // clears the list and shows the empty text.
                        if (sent != requestCount || getView() == null) {
                            return;
                        }
                        ViewUtils.hide(progressBar);
                        communityList.clear();
                        adapter.notifyDataSetChanged();
                        ViewUtils.show(emptyText);
                    }
                });
    }

    private void showCommunities(JSONArray response) {
        // A reply that arrives after the view is destroyed leaves communityList unchanged.
        if (getView() == null) {
            return;
        }
        ViewUtils.hide(progressBar);
        communityList.clear();
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject item = response.getJSONObject(i);
                // Each field is read by name. A missing key or a wrong type throws JSONException
                // and ends the loop, and the communities parsed before it stay in the list.
                communityList.add(new Community(item.getString("id"), item.getString("name"),
                        item.getString("description"), item.getString("avatar"), item.getString("memberCount"),
                        item.getString("postCount"), item.getString("privacy"), item.getBoolean("isAdmin"),
                        item.getString("isMember"), item.getBoolean("verified")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The adapter is notified even after a partial parse, so it matches whatever the loop
        // managed to add.
        adapter.notifyDataSetChanged();
        if (communityList.isEmpty()) {
            ViewUtils.show(emptyText);
        } else {
            ViewUtils.hide(emptyText);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from a community's page or the create screen: joins, edits and deletions show.
        if (adapter != null && !communityList.isEmpty()) {
            request(lastSearch);
        }
    }

    /** A row was tapped: opens the community's page. */
    @Override
    public void onItemClicked(int position) {
        // The position indexes communityList directly.
        Community community = communityList.get(position);
        Intent intent = new Intent(getContext(), CommunityOpenActivity.class);
        intent.putExtra("communityID", community.id);
        intent.putExtra("title", community.name);
        // The member count goes to the next screen as its string, under the key "subcount".
        intent.putExtra("subcount", community.memberCount);
        startActivity(intent);
    }

    /**
     * The remaining ItemCallback methods do nothing on this page.
     */
    @Override
    public void onNameChanged(String newName) {
    }

    @Override
    public void onCountChanged(Integer count) {
    }

    @Override
    public void onTagAdded(String newName) {
    }
}
