package app.social;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.event.create.InterestedUser;
import app.event.create.InterestedUserAdapter;
import app.ids.ResourceIds;

import com.galmerix.vukasocial.R;

import java.util.ArrayList;
import java.util.HashMap;

import z.o.c.h;

/**
 * Binds the follower list passed to the constructor to the RecyclerView found in this layout.
 */
public final class FollowersDialogFragment extends b.k.a.d.s.c {

    public HashMap viewCache;
    public final ArrayList<InterestedUser> followers;

    /**
     * The list is stored by reference, so later changes by the caller show in the adapter. A null
     * list is rejected.
     */
    public FollowersDialogFragment(ArrayList<InterestedUser> follower) {
        if (follower == null) {
            h.h("follower");
            throw null;
        }
        this.followers = follower;
    }

    @Override
    public View c0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            h.h("inflater");
            throw null;
        }
        return inflater.inflate(R.layout.fragment_followers_list_dialog, container, false);
    }

    /**
     * Emptying the cache here makes the next lookup search the root view again instead of reusing
     * views.
     */
    @Override
    public void e0() {
        super.e0();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void w0(View view, Bundle savedInstanceState) {
        View listView = null;
        if (view == null) {
            h.h("view");
            throw null;
        }
        // Look up the list view by id, keeping it in the view cache
        int followersId = ResourceIds.followers;
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View cachedView = (View) this.viewCache.get(followersId);
        if (cachedView == null) {
            // If K is null, nothing is cached and listView stays null.
            View rootView = K;
            if (rootView != null) {
                listView = rootView.findViewById(followersId);
                this.viewCache.put(followersId, listView);
            }
        } else {
            listView = cachedView;
        }
        RecyclerView followers = (RecyclerView) listView;
        h.b(followers, "followers");
        followers.setAdapter(new InterestedUserAdapter(this.followers));
    }
}
