/*
 * Lets the user pick content languages from a list fetched from the server and saves the choice
 * before going back to MainActivity. onCreate connects a horizontal staggered grid to an adapter
 * over languagesList and queues a GET for the list, which LanguageListCallback handles. Close and
 * skip leave without saving, save writes the enabled keys to preferences, and a switch turns every
 * entry on or off. View lookups go through findCachedView.
 */
package com.galmerix.vukasocial.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.ids.ResourceIds;
import app.prefs.PrefsStore;
import app.social.LanguageListCallback;
import app.comments.model.LanguageAdapter;
import app.model.Setting;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.utils.AppBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import util.view.ViewUtils;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.internal.ANRequestQueue;

public final class LanguageSelectionActivity extends AppBaseActivity {
    public PrefsStore pref;
    public ArrayList<Setting> languagesList;
    public LanguageAdapter adapter;
    public HashMap viewCache;

    /**
     * Caches findViewById results by id; a null result is stored, but since get then returns null
     * it is looked up again on the next call.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.languagesList = new ArrayList<>();
        // The adapter gets the same list instance the activity keeps, so changes to languagesList
        // appear after a notify.
        this.adapter = new LanguageAdapter(this.languagesList);
        setContentView(R.layout.activity_language_selection);
        RecyclerView recyclerView = (RecyclerView) findCachedView(ResourceIds.languageRV);
        // Seven spans; orientation 0 is StaggeredGridLayoutManager.HORIZONTAL.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(7, 0));
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(ResourceIds.languageRV);
        recyclerView2.setAdapter(this.adapter);
        Context applicationContext = getApplicationContext();
        this.pref = new PrefsStore(applicationContext);
        ((ImageButton) findCachedView(ResourceIds.btnClose)).setOnClickListener(view -> {
            // Close and skip both open MainActivity and finish without changing the saved
            // languages.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        });
        ((Button) findCachedView(ResourceIds.skipBtn)).setOnClickListener(view -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        });
        ((Button) findCachedView(ResourceIds.saveBtn)).setOnClickListener(view -> {
            // selected language keys, each followed by a comma
            StringBuilder str = new StringBuilder();
            // Keys are joined with a trailing comma: with en and fr enabled the value is "en,fr,",
            // and with none enabled an empty string is stored.
            for (Setting setting : getLanguagesList()) {
                if (setting.enabled) {
                    str.append(setting.key);
                    str.append(",");
                }
            }
            PrefsStore prefsStore = getPref();
            String languages = str.toString();
            // Stored under LANGUAGE, replacing any earlier selection.
            prefsStore.editor.putString("LANGUAGE", languages).apply();
            startActivity(new Intent(this, MainActivity.class));
            finish();
        });
        ((Switch) findCachedView(ResourceIds.selecteAllSwitch)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean checked) {
                // Overwrites every entry's enabled flag, so turning the switch off also clears
                // picks made one by one; the whole adapter is then redrawn.
                for (Setting setting : LanguageSelectionActivity.this.getLanguagesList()) {
                    setting.enabled = checked;
                }
                LanguageSelectionActivity.this.adapter.notifyDataSetChanged();
            }
        });
        ProgressBar progressBar = (ProgressBar) findCachedView(ResourceIds.progressBar);
        // Shown before the request is queued; nothing in onCreate hides it.
        ViewUtils.show(progressBar);
        StringBuilder sb = new StringBuilder();
        String baseUrl = this.pref.getBaseUrl();
        // A missing base URL stops onCreate with a NullPointerException instead of sending a
        // request.
        if (baseUrl == null) {
            throw new NullPointerException();
        }
        sb.append(baseUrl);
        // The script path is appended as is, so the stored base URL must already end with a
        // separator.
        sb.append("getLanguages.py");
        String url = sb.toString();
        ANRequest.GetRequestBuilder requestBuilder = new ANRequest.GetRequestBuilder<>(url);
        requestBuilder.setPriority(Priority.HIGH);
        ANRequest request = new ANRequest<>(requestBuilder);
        LanguageListCallback languageListCallback = new LanguageListCallback(this);
        // Response type and listener are set on the request before it is queued, so the JSON array
        // reply goes to LanguageListCallback, which is given this activity.
        request.mResponseType = ResponseType.JSON_ARRAY;
        request.mJSONArrayRequestListener = languageListCallback;
        ANRequestQueue.getInstance().addRequest(request);
    }

    public final ArrayList<Setting> getLanguagesList() {
        return this.languagesList;
    }

    public final PrefsStore getPref() {
        return this.pref;
    }
}
