/*
 * Shows a swipe-to-refresh list of ecosystems loaded from a server. onCreate sends a user with an
 * empty stored token to LoginSMSactivity and finishes; otherwise it sets up the toolbar, binds an
 * adapter to the ecosystems list, registers itself as the refresh listener and starts the first
 * load. loadEcosystems clears that list and queues a GET request whose listener refills it from a
 * JSON array and notifies the adapter. Every view lookup goes through a map cache keyed by view
 * id.
 */
package com.galmerix.vukasocial.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.ActionBar;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.internal.ANRequestQueue;

import app.ids.ResourceIds;
import app.social.EnvironmentData;
import app.comments.model.EnvironmentAdapter;
import app.prefs.PrefsStore;

import com.galmerix.vukasocial.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.AppCompatActivity;
import util.view.ViewUtils;

public final class WalkThroughActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener
{
    /**
     * Maps a view id (boxed Integer) to the view found for it; created on the first call to
     * _$_findCachedViewById.
     */
    public HashMap _$_findViewCache;
    public ArrayList<EnvironmentData> ecosystems;
    public EnvironmentAdapter adapter;
    public PrefsStore prefs;


    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        final PrefsStore pref = new PrefsStore(this);
        this.prefs = pref;
        // With an empty token none of the list setup in the else branch runs, so ecosystems and
        // adapter stay null.
        if ("".equals(pref.getToken()))
        {
            startActivity(new Intent(this, LoginSMSactivity.class));
            finish();
        }
        else
        {
            this.ecosystems = new ArrayList<EnvironmentData>();
            this.prefs = new PrefsStore(this);
            setContentView(R.layout.activity_walk_through);
            this.setSupportActionBar((Toolbar)_$_findCachedViewById(ResourceIds.toolbar));
            final ActionBar actionBar = this.getSupportActionBar();
            // If the layout gives no support action bar, this throws instead of failing later at
            // setTitle.
            if (actionBar == null) {
                throw new NullPointerException();
            }
            actionBar.setTitle("");
            final ArrayList<EnvironmentData> ecosystems = this.ecosystems;
            // The list must exist before the adapter is built, because loadEcosystems clears and
            // refills this same ecosystems field.
            this.adapter = new EnvironmentAdapter(ecosystems);
            final RecyclerView recyclerView = (RecyclerView)_$_findCachedViewById(ResourceIds.listAllEnvironment);
            recyclerView.setAdapter(this.adapter);
            ((SwipeRefreshLayout)_$_findCachedViewById(ResourceIds.swipeLayout)).setOnRefreshListener(this);
            // Only the first load starts here; later loads come from swipe gestures through
            // onRefresh.
            this.loadEcosystems();
        }
    }

    public final void loadEcosystems() {
        final SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout)_$_findCachedViewById(ResourceIds.swipeLayout);
        // The refresh spinner is turned off as soon as a request starts, not when the response
        // arrives.
        swipeLayout.setRefreshing(false);
        final ArrayList<EnvironmentData> ecosystems = this.ecosystems;
        // Emptied in place because the adapter holds this list; the adapter is told now and again
        // after a successful response.
        ecosystems.clear();
        this.adapter.notifyDataSetChanged();
        final StringBuilder sb = new StringBuilder();
        final PrefsStore pref = this.prefs;
        final String baseUrl = pref.getBaseUrl();
        // No separator is added, so the base URL must end with one: a base of "x/" gives
        // "x/getEcosystems.py".
        if (baseUrl == null) {
            throw new NullPointerException();
        }
        sb.append(baseUrl);
        sb.append("getEcosystems.py");
        final String url = sb.toString();
        final ANRequest.GetRequestBuilder requestBuilder = new ANRequest.GetRequestBuilder<>(url);
        requestBuilder.setPriority(Priority.HIGH);
        requestBuilder.addQueryParameter("token", pref.getToken());

        // The request is built from the builder, then its response type and listener fields are
        // set directly before queueing, so the body is parsed as a JSONArray and handed to this
        // listener.
        final ANRequest request = new ANRequest<>(requestBuilder);
        final JSONArrayRequestListener listener = new JSONArrayRequestListener() {
            @Override
            public void onError(final ANError error) {
                final ProgressBar progressBar = (ProgressBar)WalkThroughActivity.this._$_findCachedViewById(ResourceIds.progressBar);
                // The progress bar is hidden on every error, whatever the status code.
                ViewUtils.hide(progressBar);
                final int statusCode = error.getErrorCode();
                // A 401 response is left without a message
                if (statusCode != 401) {
                    // Status 500 is only logged; any code other than 401 and 500 shows the
                    // connection message.
                    if (statusCode != 500) {
                        ViewUtils.showMessage(WalkThroughActivity.this, "Slow or no Internet connection");
                    }
                    else {
                        Log.d("Orvin", "Error 500" + error);
                    }
                }
            }

            @Override
            public void onResponse(final JSONArray jsonArray) {
                try {
                    // A JSONException on any entry stops the loop; entries added before it stay in
                    // the list, and the adapter is notified of them in the catch.
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        final JSONObject jsonObject = jsonArray.getJSONObject(i);
                        final String id = jsonObject.getString("id");
                        final PrefsStore prefs = WalkThroughActivity.this.prefs;
                        // The thumbnail field is taken as a path relative to the base URL: base
                        // "x/" and thumbnail "a.png" give "x/a.png".
                        final String thumbnail = prefs.getBaseUrl() + jsonObject.getString("thumbnail");
                        final String ecosystemName = jsonObject.getString("ecosystem");
                        final String permissionCode = jsonObject.getString("permissionCode");
                        final EnvironmentData element = new EnvironmentData(id, thumbnail, ecosystemName, permissionCode);
                        final ArrayList<EnvironmentData> ecosystems = WalkThroughActivity.this.ecosystems;
                        // Entries are appended without any check, so duplicate ids in the response
                        // appear twice.
                        ecosystems.add(element);
                    }
                    final RecyclerView.Adapter<?> adapter = WalkThroughActivity.this.adapter;
                    adapter.notifyDataSetChanged();
                }
                catch (JSONException ex) {
                    ex.printStackTrace();
                    WalkThroughActivity.this.adapter.notifyDataSetChanged();
                }
            }
        };
        request.mResponseType = ResponseType.JSON_ARRAY;
        request.mJSONArrayRequestListener = listener;
        ANRequestQueue.getInstance().addRequest(request);
    }

    @Override
    public void onRefresh() {
        // Each swipe runs a full reload that first empties the list.
        loadEcosystems();
    }


    // Looks up a view by id and keeps it for later calls.
    public View _$_findCachedViewById(final int n) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View viewById;
        // A null result from findViewById is stored too, but since get then returns null the
        // lookup is repeated on every call.
        if ((viewById = (View)this._$_findViewCache.get(n)) == null) {
            viewById = this.findViewById(n);
            this._$_findViewCache.put(n, viewById);
        }
        return viewById;
    }
}
