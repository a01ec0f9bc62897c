/*
 * Binds a list of PageContent items to RecyclerView rows: each row shows the item's type, title
 * and creation time, a Glide-loaded thumbnail whose URL starts with the stored base URL, and a
 * small icon picked by type. onCreateViewHolder stores the parent's context in conext and a fresh
 * PrefsStore in the inherited pref field. onBindViewHolder reads both, so binding works only after
 * a row has been created, which RecyclerView's create-then-bind order provides. Taps on the
 * thumbnail and on the promote button go to ContentClickListener instances tagged 0 and 1, each
 * given this adapter and the row's item.
 */
package app.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;
import app.prefs.PrefsStore;
import com.bumptech.glide.Glide;

import com.galmerix.vukasocial.R;

import java.util.ArrayList;

import unnamed.ContentClickListener;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import com.bumptech.glide.RequestManager;

public final class AdListAdapter extends ContentHost<AdListAdapter.AdViewHolder> {

    /**
     * Set from the parent view on every onCreateViewHolder call and null until then;
     * onBindViewHolder, getConext and getContext all read it.
     */
    public Context conext;
    public final ArrayList<PageContent> data;

    /**
     * Rejects a null list with NullPointerException. Otherwise it stores the caller's list itself,
     * not a copy, so getItemCount and binding see the caller's later changes once RecyclerView
     * rebinds.
     */
    public AdListAdapter(ArrayList<PageContent> data) {
        if (data != null) {
            this.data = data;
            return;
        }
        Intrinsics.checkNotNullParameter(data, "data");
        throw null;
    }

    @Override
    public void onBindViewHolder(AdViewHolder holder, int position) {
        if (holder == null) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            throw null;
        }
        Object obj = this.data.get(position);
        // Each checkExpressionValueIsNotNull here and below throws IllegalStateException on a null
        // value, so a null list entry or a row view the holder could not find fails at this point
        // instead of later.
        Intrinsics.checkExpressionValueIsNotNull(obj, "data[position]");
        PageContent item = (PageContent) obj;
        RequestManager imageLoader;
        String str;
        TextView adType = holder.adType;
        Intrinsics.checkExpressionValueIsNotNull(adType, "holder.adType");
        String str2 = item.type;
        adType.setText(str2);
        TextView adTitle = holder.adTitle;
        Intrinsics.checkExpressionValueIsNotNull(adTitle, "holder.adTitle");
        adTitle.setText(item.title);
        TextView adTime = holder.adTime;
        Intrinsics.checkExpressionValueIsNotNull(adTime, "holder.adTime");
        adTime.setText(item.createdTime);

        if (StringsKt.contains(item.thumbnail, item.url, false)) {
            Context conext2 = this.conext;
            // Only onCreateViewHolder sets conext. throwUninitializedPropertyAccessException
            // always throws, so the throw null after it is never reached.
            if (conext2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("conext");
                throw null;
            }
            imageLoader = Glide.with(conext2);
            // pref is not declared in this class; like conext, it is filled in by
            // onCreateViewHolder.
            PrefsStore pref = this.pref;
            if (pref == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pref");
                throw null;
            }
            str = Intrinsics.stringPlus(pref.getBaseUrl(), item.thumbnail);
        } else {
            Context conext3 = this.conext;
            if (conext3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("conext");
                throw null;
            }
            imageLoader = Glide.with(conext3);
            StringBuilder builder = new StringBuilder();
            PrefsStore pref2 = this.pref;
            if (pref2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pref");
                throw null;
            }
            builder.append(pref2.getBaseUrl());
            builder.append(item.url);
            builder.append(item.thumbnail);
            str = builder.toString();
        }
        // Glide loads the image asynchronously, and a new load into the same ImageView replaces
        // any earlier request for it, so a recycled row does not end up showing the previous
        // item's picture.
        imageLoader.load(str).into(holder.thumb);
        // A new listener is made on every bind, so a recycled view always acts on the current
        // row's item rather than the one it showed before.
        holder.thumb.setOnClickListener(new ContentClickListener(0, this, item));
        RequestManager imageLoader3;
        // A String switch compares with equals, so matching is case-sensitive, and a null type
        // throws NullPointerException. The types event, marketoffers and service share the
        // marketplace icon; any other type loads no icon into typeImage.
        switch (item.type) {
            case "event":
            case "marketoffers":
            case "service":
                Context conext4 = this.conext;
                if (conext4 != null) {
                    imageLoader3 = Glide.with(conext4);
                    int iconRes = R.drawable.ic_marketplace_small;
                    imageLoader3.load(iconRes).into(holder.typeImage);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("conext");
                    throw null;
                }
            case "audio":
                Context conext42 = this.conext;
                if (conext42 != null) {
                    imageLoader3 = Glide.with(conext42);
                    int iconRes2 = R.drawable.ic_music_small;
                    imageLoader3.load(iconRes2).into(holder.typeImage);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("conext");
                    throw null;
                }
            case "image":
                Context conext5 = this.conext;
                if (conext5 != null) {
                    imageLoader3 = Glide.with(conext5);
                    int iconRes3 = R.drawable.ic_image_small;
                    imageLoader3.load(iconRes3).into(holder.typeImage);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("conext");
                    throw null;
                }
            case "pdf":
                Context conext6 = this.conext;
                if (conext6 != null) {
                    imageLoader3 = Glide.with(conext6);
                    int iconRes4 = R.drawable.ic_pdf_small;
                    imageLoader3.load(iconRes4).into(holder.typeImage);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("conext");
                    throw null;
                }
            case "page":
                Context conext7 = this.conext;
                if (conext7 != null) {
                    imageLoader3 = Glide.with(conext7);
                    int iconRes5 = R.drawable.ic_glob_14;
                    imageLoader3.load(iconRes5).into(holder.typeImage);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("conext");
                    throw null;
                }
            case "video":
                Context conext8 = this.conext;
                if (conext8 != null) {
                    imageLoader3 = Glide.with(conext8);
                    int iconRes6 = R.drawable.ic_videocam_vsmall;
                    imageLoader3.load(iconRes6).into(holder.typeImage);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("conext");
                    throw null;
                }
        }
        // Tag 1 separates promote-button taps from the thumbnail's tag 0 inside the shared
        // ContentClickListener class.
        holder.promoteButton.setOnClickListener(new ContentClickListener(1, this, item));
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every call overwrites conext and pref, so both follow the most recent parent. Inflating
        // with attachToRoot false leaves attaching the row to RecyclerView.
        if (parent != null) {
            Context context = parent.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "parent.context");
            this.conext = context;
            this.pref = new PrefsStore(context);
            View inflate = LayoutInflater.from(parent.getContext()).inflate(com.galmerix.vukasocial.R.layout.list_all_post, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(inflate, "LayoutInflater.from(pare…st_all_post,parent,false)");
            return new AdViewHolder(inflate);
        }
        Intrinsics.checkNotNullParameter(parent, "parent");
        throw null;
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    /**
     * Unlike getContext, which returns null, this throws UninitializedPropertyAccessException when
     * no row has been created yet.
     */
    public final Context getConext() {
        Context conext = this.conext;
        if (conext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("conext");
            throw null;
        }
        return conext;
    }

    /**
     * Looks up the row's views once at creation so binding needs no findViewById calls. A missing
     * id leaves its field null. Because adTime is declared as AppCompatTextView, the view with
     * that id must be of that class, or construction throws ClassCastException.
     */
    public static final class AdViewHolder extends RecyclerView.ViewHolder {
        public final TextView adTitle;
        public final TextView adType;
        public final androidx.appcompat.widget.AppCompatTextView adTime;
        public final ImageView thumb;
        public final ImageView typeImage;
        public final Button promoteButton;

        public AdViewHolder(View itemView) {
            super(itemView);
            adTitle = itemView.findViewById(ResourceIds.adText);
            adTime = itemView.findViewById(ResourceIds.adTime);
            thumb = itemView.findViewById(ResourceIds.adThumb);
            typeImage = itemView.findViewById(ResourceIds.adTypeImg);
            adType = itemView.findViewById(ResourceIds.adType);
            promoteButton = itemView.findViewById(ResourceIds.promoteBtn);
        }
    }

    /** conext under the name ContentClickListener reads; null before the first row is made. */
    @Override
    public Context getContext() {
        return this.conext;
    }
}
