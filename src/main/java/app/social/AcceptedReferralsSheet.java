/*
 * Shows a list of referral users in a bottom sheet. onCreateView inflates the layout, and
 * onViewCreated finds the RecyclerView through a per-fragment view cache and binds an
 * InterestedUserAdapter over the referrals list given to the constructor. The cache is filled
 * lazily and emptied in onDestroyView, so a later view is looked up afresh.
 */
package app.social;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;
import app.event.create.InterestedUser;
import app.event.create.InterestedUserAdapter;

import com.galmerix.vukasocial.R;

import java.util.ArrayList;
import java.util.HashMap;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public final class AcceptedReferralsSheet extends BottomSheetDialogFragment {
    /**
     * Maps view ids to views already found; created on first lookup and cleared when the view is
     * destroyed.
     */
    public HashMap _$_findViewCache;
    /**
     * The list is handed to the adapter by reference, so it is the adapter's data; a sheet built
     * with the no-arg constructor starts with an empty list and shows no rows.
     */
    public final ArrayList<InterestedUser> referrals;

    public AcceptedReferralsSheet() {
        this(new ArrayList<InterestedUser>());
    }

    public AcceptedReferralsSheet(ArrayList<InterestedUser> arrayList) {
        this.referrals = arrayList;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_accepted_referrence_list, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        View listView = null;
        int listrv = ResourceIds.listrv;
        // look the list up through the view cache
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        // A miss returns null, and so does a stored null from an earlier failed lookup, so both
        // cases search the view again.
        View cachedView = (View) this._$_findViewCache.get(Integer.valueOf(listrv));
        if (cachedView == null) {
            View rootView = this.getView();
            if (rootView != null) {
                listView = rootView.findViewById(listrv);
                this._$_findViewCache.put(Integer.valueOf(listrv), listView);
            }
        } else {
            listView = cachedView;
        }
        // If getView() was null or the id is not in the layout, listView stays null and setAdapter
        // below throws a NullPointerException.
        RecyclerView recyclerView = (RecyclerView) listView;
        recyclerView.setAdapter(new InterestedUserAdapter(this.referrals));
    }
}
