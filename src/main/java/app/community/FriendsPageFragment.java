/*
 * Runs one page of the friends screen. onCreateView reads the requests flag and sets up prefs.
 * onViewCreated wires the search box, on the friends page only, and then calls load. load passes
 * the reply, or an empty array on error, to show, which rebuilds the list with a new
 * FriendListAdapter and toggles the empty text. findCachedViewById, prefs and searchPeople come
 * from SearchFragment.
 */
package app.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;
import app.prefs.PrefsStore;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.galmerix.vukasocial.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.view.ViewUtils;

/**
 * A page of the Friends tab. The friends page lists the user's friends (each with "remove") and
 * searches people above them; the requests page lists the requests sent to the user ("accept" and
 * reject) and those the user sent ("withdraw").
 */
public final class FriendsPageFragment extends SearchFragment {
    /**
     * Set from the arguments in onCreateView. It is false when there are no arguments, so a
     * fragment built without newInstance shows the friends page.
     */
    public boolean requests;
    public ArrayList<CommunityEntry> entries = new ArrayList<>();

    public static FriendsPageFragment newInstance(Boolean requests) {
        FriendsPageFragment fragment = new FriendsPageFragment();
        Bundle args = new Bundle();
        args.putBoolean("requests", requests);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        requests = getArguments() != null && getArguments().getBoolean("requests");
        // prefs is SearchFragment's field. load and searchPeople read it, so it has to be set
        // here, before onViewCreated calls load.
        prefs = new PrefsStore(requireContext());
        return inflater.inflate(R.layout.fragment_friends_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) findCachedViewById(ResourceIds.recylcerView_search);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        SearchView searchView = (SearchView) findCachedViewById(R.id.peopleSearch);
        // The requests page hides the search box and gives it no listener, so it never searches.
        if (requests) {
            ViewUtils.hide(searchView);
        } else {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    searchPeople(query);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String text) {
                    // Three letters or more search people; less shows the friends again.
                    if (text.length() >= 3) {
                        searchPeople(text);
                    } else {
                        // Every change that leaves fewer than three letters sends a new load. For
                        // example, deleting from "abc" to "ab" and then to "a" sends two loads.
                        load();
                    }
                    return true;
                }
            });
        }
        load();
    }

    /** Loads the friends, or the requests, into the list. */
    public void load() {
        // The token goes as a query parameter to listFriendRequests.py on the requests page and to
        // listFriends2.py on the friends page.
        String url = prefs.getBaseUrl() + (requests ? "listFriendRequests.py" : "listFriends2.py");
        AndroidNetworking.get(url)
                .addQueryParameter("token", prefs.getToken())
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        show(response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A failed load looks the same as a reply with no people: an empty list
                        // and the empty text shown.
                        show(new JSONArray());
                    }
                });
    }

    private void show(JSONArray response) {
        RecyclerView list = (RecyclerView) findCachedViewById(ResourceIds.recylcerView_search);
        // A reply can arrive after the view is gone. findCachedViewById then returns null, and the
        // reply is dropped.
        if (list == null) {
            return;
        }
        // A fresh list and a fresh adapter are made on each reply, rather than the old adapter
        // being notified.
        entries = new ArrayList<>();
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject person = response.getJSONObject(i);
                // Row states of FriendListAdapter: 1 withdraw, 2 remove (a friend), 3 accept.
                int state = !requests ? 2 : person.getBoolean("incoming") ? 3 : 1;
                entries.add(new CommunityEntry(i, person.getString("name"), "", person.getString("avatar"),
                        person.getString("userID"), state, true, ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        list.setAdapter(new FriendListAdapter(requireContext(), entries));
        TextView empty = (TextView) findCachedViewById(R.id.friendsEmpty);
        if (entries.isEmpty()) {
            ViewUtils.show(empty);
        } else {
            ViewUtils.hide(empty);
        }
    }
}
