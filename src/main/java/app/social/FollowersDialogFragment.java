/*
 * A bottom-sheet dialog that shows a list of users in a RecyclerView. The constructor stores the
 * list and onCreateView inflates the layout. onViewCreated then finds the list view through a
 * lazily created id-to-view cache and attaches an InterestedUserAdapter over that same list.
 * onDestroyView empties the cache, so a later view is looked up afresh instead of reusing views
 * from the destroyed one.
 */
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

import kotlin.jvm.internal.Intrinsics;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public final class FollowersDialogFragment extends BottomSheetDialogFragment {

    /**
     * Maps a view id to its found view. It is created on first lookup and cleared, not nulled,
     * when the view is destroyed.
     */
    public HashMap viewCache;
    public final ArrayList<InterestedUser> followers;

    public FollowersDialogFragment() {
        // The no-argument path supplies an empty list, so a sheet built this way shows no rows.
        this(new ArrayList<InterestedUser>());
    }

    public FollowersDialogFragment(ArrayList<InterestedUser> follower) {
        if (follower == null) {
            Intrinsics.checkNotNullParameter(follower, "follower");
            throw null;
        }
        this.followers = follower;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            Intrinsics.checkNotNullParameter(inflater, "inflater");
            throw null;
        }
        return inflater.inflate(R.layout.fragment_followers_list_dialog, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        View listView = null;
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }
        // Look up the list view by id, keeping it in the view cache
        int followersId = ResourceIds.followers;
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View cachedView = (View) this.viewCache.get(followersId);
        if (cachedView == null) {
            // If getView() returned null, listView would stay null and the non-null check below
            // would throw.
            View rootView = getView();
            if (rootView != null) {
                listView = rootView.findViewById(followersId);
                this.viewCache.put(followersId, listView);
            }
        } else {
            listView = cachedView;
        }
        RecyclerView followers = (RecyclerView) listView;
        Intrinsics.checkExpressionValueIsNotNull(followers, "followers");
        followers.setAdapter(new InterestedUserAdapter(this.followers));
    }
}
