/*
 * Base fragment for people search. findCachedViewById remembers view lookups in viewCache, and
 * searchPeople sends the query with the stored prefs. onDestroyView empties the cache so that the
 * next view is looked up afresh. Subclasses must set prefs before any search.
 */
package app.community;

import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.prefs.PrefsStore;

import com.androidnetworking.AndroidNetworking;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Searches people by name (searchPeople.py) and shows them, through SearchResultsListener, in
 * the recylcerView_search list of its layout, each with a friend request button.
 */
public class SearchFragment extends Fragment {
    /** The people of the last search. */
    public ArrayList<CommunityEntry> communities;
    public PrefsStore prefs;
    private final HashMap<Integer, View> viewCache = new HashMap<>();

    /** Looks views up in this fragment's view once and keeps them; null without a view. */
    public View findCachedViewById(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            // A missing id stores null, and the next call treats that null as not cached and looks
            // the id up again.
            viewCache.put(id, view);
        }
        return view;
    }

    /** Sends the search; the reply replaces the list. */
    public void searchPeople(String name) {
        // Only the name is encoded with Uri.encode. For example, "ann lee" is sent as "ann%20lee".
        // The token is appended as it is.
        AndroidNetworking.get(prefs.getBaseUrl() + "searchPeople.py?token=" + prefs.getToken() + "&name=" + Uri.encode(name))
                .build()
                .getAsString(new SearchResultsListener(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCache.clear();
    }
}
