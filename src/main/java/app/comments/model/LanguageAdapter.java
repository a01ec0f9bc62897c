/*
 * Displays Setting entries as toggle chips. Enabled entries get the selected background and white
 * text; the others get the unselected background and black text. Every chip's click goes to a
 * PermissionToggleListener built with this adapter and that setting. Drawables and colours come
 * from the context saved in onCreateViewHolder.
 */
package app.comments.model;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;
import app.model.Setting;

import com.galmerix.vukasocial.R;

import java.util.ArrayList;
import common.text.UrlBuilder;

public final class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
    public Context context;
    /**
     * List order is display order, and each Setting's enabled flag decides how its chip is styled.
     */
    public final ArrayList<Setting> languages;
    /** This adapter, as PermissionToggleListener reaches it to redraw the chips. */
    public final LanguageAdapter adapter = this;

    public LanguageAdapter(ArrayList<Setting> arrayList) {
        this.languages = arrayList;
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder languageViewHolder, int position) {
        Setting setting = this.languages.get(position);
        TextView language = languageViewHolder.languageText;
        language.setText(setting.name);
        // Both paths set background, text colour and listener, because a recycled holder still
        // carries the previous setting's style.
        if (setting.enabled) {
            TextView language2 = languageViewHolder.languageText;
            Context context2 = this.context;
            language2.setBackground(ContextCompat.getDrawable(context2, R.drawable.language_selected_btn));
            TextView language3 = languageViewHolder.languageText;
            Context context3 = this.context;
            Resources resources = context3.getResources();
            language3.setTextColor(resources.getColor(R.color.white));
            // The listener is rebuilt on every bind so it holds the setting now at this position;
            // the return skips the unselected styling below.
            languageViewHolder.languageText.setOnClickListener(new PermissionToggleListener(this, setting));
            return;
        }
        TextView language4 = languageViewHolder.languageText;
        Context context4 = this.context;
        language4.setBackground(ContextCompat.getDrawable(context4, R.drawable.language_notselected_btn));
        TextView language5 = languageViewHolder.languageText;
        Context context5 = this.context;
        Resources resources = context5.getResources();
        language5.setTextColor(resources.getColor(R.color.black));
        languageViewHolder.languageText.setOnClickListener(new PermissionToggleListener(this, setting));
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Context context2 = viewGroup.getContext();
        // Kept for onBindViewHolder, which resolves drawables and colours through it.
        this.context = context2;
        View view = UrlBuilder.inflate(viewGroup, R.layout.language_layout, viewGroup, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.languages.size();
    }

    /**
     * Holds the single chip text view, found once per holder.
     */
    public static final class LanguageViewHolder extends RecyclerView.ViewHolder {
        public final TextView languageText;

        public LanguageViewHolder(View view) {
            super(view);
            this.languageText = (TextView) view.findViewById(ResourceIds.languageText);
        }
    }
}
