/*
 * Dialog for picking languages. onViewCreated builds an empty list and its LanguageAdapter in a
 * staggered grid, wires close, skip and save to LanguageClickListener and a select-all switch to
 * the list, then sends a high-priority GET for getLanguages.py under the stored base URL. The JSON
 * array reply goes to a LanguageListFragmentCallback built with this fragment. languagesList,
 * adapter and pref are shared with LanguageClickListener through getLanguages and getPref, and
 * stay null until onViewCreated has run; the Refreshable from the constructor is refreshed when a
 * selection is saved.
 */
package app.social;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.ids.ResourceIds;
import app.prefs.PrefsStore;
import app.listeners.Refreshable;
import app.comments.model.LanguageAdapter;
import app.model.Setting;
import util.view.ViewUtils;

import com.galmerix.vukasocial.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;
import common.text.UrlBuilder;
import com.androidnetworking.internal.ANRequestQueue;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.common.ResponseType;
import androidx.fragment.app.DialogFragment;

public final class LanguageSelectionFragment extends DialogFragment {
    /**
     * View-id cache used by _$_findCachedViewById; cleared in onDestroyView so a recreated view is
     * searched again.
     */
    public HashMap _$_findViewCache;
    public LanguageAdapter adapter;
    public ArrayList<Setting> languagesList;
    /**
     * Refreshed by the save button after the LANGUAGE preference is written.
     */
    public final Refreshable listener;
    public PrefsStore pref;

    public LanguageSelectionFragment(Refreshable refreshable) {
        this.listener = refreshable;
    }

    public final ArrayList<Setting> getLanguages() {
        return this.languagesList;
    }

    public final PrefsStore getPref() {
        return this.pref;
    }

    /**
     * Checks the cache first, otherwise searches getView() and stores the result. Returns null
     * when the fragment has no view; a null search result is stored, but get then returns null, so
     * the next call searches again.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = this.getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.activity_language_selection, viewGroup, false);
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
        super.onCreate(bundle);
        // A new list on each view creation, shared by the adapter, the select-all switch and the
        // save button until the next view is created.
        this.languagesList = new ArrayList();
        this.adapter = new LanguageAdapter(this.languagesList);
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(ResourceIds.languageRV);
        // Seven spans with orientation 0, which StaggeredGridLayoutManager defines as horizontal.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(7, 0));
        recyclerView = (RecyclerView) _$_findCachedViewById(ResourceIds.languageRV);
        recyclerView.setAdapter(this.adapter);
        Context context = getContext();
        // getContext() is null when the fragment is not attached; setup then stops with a
        // NullPointerException before pref exists.
        if (context == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // pref must exist before the base URL is read below and before the save button writes
        // through getPref().
        this.pref = new PrefsStore(context);
        ((ImageButton) _$_findCachedViewById(ResourceIds.btnClose)).setOnClickListener(new LanguageClickListener(0, this));
        ((Button) _$_findCachedViewById(ResourceIds.skipBtn)).setOnClickListener(new LanguageClickListener(1, this));
        ((Button) _$_findCachedViewById(ResourceIds.saveBtn)).setOnClickListener(new LanguageClickListener(2, this));
        ((Switch) _$_findCachedViewById(ResourceIds.selecteAllSwitch))
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // Sets enabled on every loaded language to the switch state; with nothing loaded
                // yet, the loop does nothing.
                Iterator<Setting> iterator = LanguageSelectionFragment.this.getLanguages().iterator();
                while (iterator.hasNext()) {
                    iterator.next().enabled = isChecked;
                }
                // refresh the list after changing every item
                RecyclerView.Adapter languageAdapter = LanguageSelectionFragment.this.adapter;
                languageAdapter.notifyDataSetChanged();
            }
        });
        if (getContext() != null) {
            ProgressBar progressBar = (ProgressBar) _$_findCachedViewById(ResourceIds.progressBar);
            // Shown before the request is queued; LanguageListFragmentCallback receives this
            // fragment to handle the reply.
            ViewUtils.show(progressBar);
            StringBuilder strBuilder = new StringBuilder();
            String baseUrl = this.pref.getBaseUrl();
            if (baseUrl == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // The script name is appended to the stored base URL through UrlBuilder.concat; a null
            // base URL stops setup with a NullPointerException before any request.
            String uri = UrlBuilder.concat(strBuilder, baseUrl, "getLanguages.py");
            ANRequest.GetRequestBuilder getRequest = new ANRequest.GetRequestBuilder(uri);
            getRequest.setPriority(Priority.HIGH);
            ANRequest apiRequest = new ANRequest<>(getRequest);
            LanguageListFragmentCallback response = new LanguageListFragmentCallback(this);
            // The response type and listener are set on the request before it is queued, so the
            // reply is parsed as a JSON array and passed to the callback.
            apiRequest.mResponseType = ResponseType.JSON_ARRAY;
            apiRequest.mJSONArrayRequestListener = response;
            ANRequestQueue.getInstance().addRequest(apiRequest);
        }
    }
}
