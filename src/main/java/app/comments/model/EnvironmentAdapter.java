/*
 * Shows EnvironmentData entries as cards, each with the entry's type as text and its imageUrl
 * loaded into a thumbnail by Glide. Tapping a card passes this adapter and the entry to
 * StartMainListener. onCreateViewHolder stores the parent's context and a PrefsStore built on it,
 * and getContext and getPref expose both. Binding, and anything reading these getters, therefore
 * depends on a holder having been created first.
 */
package app.comments.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;
import app.prefs.PrefsStore;
import app.social.EnvironmentData;

import com.bumptech.glide.Glide;
import com.galmerix.vukasocial.R;

import java.util.ArrayList;
import common.text.UrlBuilder;

public final class EnvironmentAdapter extends RecyclerView.Adapter<EnvironmentAdapter.EnvironmentViewHolder> {
    public final ArrayList<EnvironmentData> items;
    public Context context;
    /**
     * A new PrefsStore is created on each onCreateViewHolder call; the field is null before the
     * first one.
     */
    public PrefsStore pref;

    public EnvironmentAdapter(ArrayList<EnvironmentData> arrayList) {
        this.items = arrayList;
    }

    @Override
    public void onBindViewHolder(EnvironmentViewHolder environmentViewHolder, int position) {
        EnvironmentData environmentData = this.items.get(position);
        TextView language = environmentViewHolder.languageText;
        language.setText(environmentData.type);
        // getContext returns the context saved by the latest onCreateViewHolder; a null imageUrl
        // leaves the thumbnail to Glide's failure handling.
        Glide.with(getContext()).load(environmentData.imageUrl).into(environmentViewHolder.thumbNail);
        environmentViewHolder.baseCard.setOnClickListener(new StartMainListener(this, environmentData));
    }

    @Override
    public EnvironmentViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        this.context = context;
        this.pref = new PrefsStore(context);
        View view = UrlBuilder.inflate(viewGroup, R.layout.environment_layout, viewGroup, false);
        return new EnvironmentViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * The parent's context from the most recent onCreateViewHolder, or null before any holder
     * exists.
     */
    public final Context getContext() {
        return this.context;
    }

    public final PrefsStore getPref() {
        return this.pref;
    }

    /**
     * Caches the card, text and thumbnail views once per holder, found by ResourceIds.
     */
    public static final class EnvironmentViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout baseCard;
        public final TextView languageText;
        public final ImageView thumbNail;

        public EnvironmentViewHolder(View view) {
            super(view);
            this.languageText = (TextView) view.findViewById(ResourceIds.languageText);
            this.thumbNail = (ImageView) view.findViewById(ResourceIds.thumbNail);
            this.baseCard = (ConstraintLayout) view.findViewById(ResourceIds.baseCard);
        }
    }
}
