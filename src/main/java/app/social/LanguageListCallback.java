/*
 * Shows the language list once the server answers. It hides the progress view, refills the
 * screen's own list in place and tells that screen's adapter. Because the list and adapter belong
 * to the screen, the rows change where they are shown. The public constructor takes these pieces
 * from the activity, and the protected one takes them from any other host.
 */
package app.social;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;
import app.model.Setting;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.LanguageSelectionActivity;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.view.ViewUtils;

/**
 * Fills the language chooser from getLanguages.py ([{key, label}]). A language is shown selected
 * when its key is among the stored content languages ("en,fr,").
 */
public class LanguageListCallback implements JSONArrayRequestListener {
    private final Context context;
    private final List<Setting> languages;
    private final RecyclerView.Adapter<?> adapter;
    private final View progressBar;
    private final List<String> selected;

    public LanguageListCallback(LanguageSelectionActivity activity) {
        this(activity, activity.languagesList, activity.adapter, activity.findCachedView(ResourceIds.progressBar),
                activity.pref.getLanguage());
    }

    protected LanguageListCallback(Context context, List<Setting> languages, RecyclerView.Adapter<?> adapter,
                                   View progressBar, String selected) {
        this.context = context;
        this.languages = languages;
        this.adapter = adapter;
        this.progressBar = progressBar;
        // Example: en,fr, splits into en and fr, because split drops trailing empty strings. A key
        // is marked selected only by an exact match.
        this.selected = Arrays.asList(selected.split(","));
    }

    @Override
    public void onResponse(JSONArray response) {
        ViewUtils.hide(progressBar);
        // Clearing first makes a repeated reply replace the rows rather than add to them.
        languages.clear();
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject language = response.getJSONObject(i);
                String key = language.getString("key");
                // A missing key or label throws. The rows added before it stay, and the adapter is
                // still notified below.
                languages.add(new Setting(key, language.getString("label"), selected.contains(key)));
            }
        } catch (JSONException e) {
            Toast.makeText(context, context.getString(R.string.something_went_wrong_msg), Toast.LENGTH_SHORT).show();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(ANError error) {
        ViewUtils.hide(progressBar);
        Toast.makeText(context, context.getString(R.string.something_went_wrong_msg), Toast.LENGTH_SHORT).show();
    }
}
