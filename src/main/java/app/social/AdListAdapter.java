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
import b.e.a.b_2;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.EventView;
import com.galmerix.vukasocial.ui.FeedPostActivity;
import com.galmerix.vukasocial.ui.MarketOfferView;
import com.galmerix.vukasocial.ui.MarketServiceView;
import com.galmerix.vukasocial.ui.PostActivity;
import com.galmerix.vukasocial.ui.UpdatePageACtivity;

import java.util.ArrayList;

import z.o.c.h;
import z.t.g;

/**
 * Shows one row per PageContent in the caller's list. The list is stored as given, not copied, so
 * any change to it shows up in getItemCount and later binds.
 */
public final class AdListAdapter extends RecyclerView.Adapter<AdListAdapter.AdViewHolder> {

    public Context conext;
    public PrefsStore pref;
    public final ArrayList<PageContent> data;

    /**
     * A null list never gets past this constructor, so data is never null afterwards.
     */
    public AdListAdapter(ArrayList<PageContent> data) {
        if (data != null) {
            this.data = data;
            return;
        }
        h.h("data");
        throw null;
    }

    /**
     * Relies on conext and pref, which are set only in onCreateViewHolder. Binding before any
     * holder has been created throws at the first of those checks.
     */
    @Override
    public void onBindViewHolder(AdViewHolder holder, int position) {
        if (holder == null) {
            h.h("holder");
            throw null;
        }
        // position must be within data, or ArrayList.get throws IndexOutOfBoundsException.
        Object obj = this.data.get(position);
        h.b(obj, "data[position]");
        PageContent item = (PageContent) obj;
        b.e.a.i imageLoader;
        String str;
        TextView adType = holder.adType;
        h.b(adType, "holder.adType");
        String str2 = item.type;
        adType.setText(str2);
        TextView adTitle = holder.adTitle;
        h.b(adTitle, "holder.adTitle");
        adTitle.setText(item.title);
        TextView adTime = holder.adTime;
        h.b(adTime, "holder.adTime");
        adTime.setText(item.createdTime);

        // The thumbnail address takes one of two forms. The else branch joins base URL, url and
        // thumbnail in that order.
        if (g.a(item.thumbnail, item.url, false, 2)) {
            Context conext2 = this.conext;
            if (conext2 == null) {
                h.i("conext");
                throw null;
            }
            imageLoader = b_2.g(conext2);
            PrefsStore pref = this.pref;
            if (pref == null) {
                h.i("pref");
                throw null;
            }
            str = h.f(pref.getBaseUrl(), item.thumbnail);
        } else {
            Context conext3 = this.conext;
            if (conext3 == null) {
                h.i("conext");
                throw null;
            }
            imageLoader = b_2.g(conext3);
            // For example, base B, url U/ and thumbnail t.jpg give BU/t.jpg. No separator is
            // added, so url must carry its own slashes.
            StringBuilder builder = new StringBuilder();
            PrefsStore pref2 = this.pref;
            if (pref2 == null) {
                h.i("pref");
                throw null;
            }
            builder.append(pref2.getBaseUrl());
            builder.append(item.url);
            builder.append(item.thumbnail);
            str = builder.toString();
        }
        imageLoader.p(str).w(holder.thumb);
        // Listener type 0 opens the item and type 1 opens the promote screen.
        holder.thumb.setOnClickListener(new ContentClickListener(0, this, item));
        b.e.a.i imageLoader3;
        // A switch on a String uses equals, so a null type throws NullPointerException here. Types
        // not listed below leave typeImage unchanged. event, marketoffers and service share the
        // marketplace icon.
        switch (item.type) {
            case "event":
            case "marketoffers":
            case "service":
                Context conext4 = this.conext;
                if (conext4 != null) {
                    imageLoader3 = b_2.g(conext4);
                    int iconRes = R.drawable.ic_marketplace_small;
                    imageLoader3.o(iconRes).w(holder.typeImage);
                    break;
                } else {
                    h.i("conext");
                    throw null;
                }
            case "audio":
                Context conext42 = this.conext;
                if (conext42 != null) {
                    imageLoader3 = b_2.g(conext42);
                    int iconRes2 = R.drawable.ic_music_small;
                    imageLoader3.o(iconRes2).w(holder.typeImage);
                    break;
                } else {
                    h.i("conext");
                    throw null;
                }
            case "image":
                Context conext5 = this.conext;
                if (conext5 != null) {
                    imageLoader3 = b_2.g(conext5);
                    int iconRes3 = R.drawable.ic_image_small;
                    imageLoader3.o(iconRes3).w(holder.typeImage);
                    break;
                } else {
                    h.i("conext");
                    throw null;
                }
            case "pdf":
                Context conext6 = this.conext;
                if (conext6 != null) {
                    imageLoader3 = b_2.g(conext6);
                    int iconRes4 = R.drawable.ic_pdf_small;
                    imageLoader3.o(iconRes4).w(holder.typeImage);
                    break;
                } else {
                    h.i("conext");
                    throw null;
                }
            case "page":
                Context conext7 = this.conext;
                if (conext7 != null) {
                    imageLoader3 = b_2.g(conext7);
                    int iconRes5 = R.drawable.ic_glob_14;
                    imageLoader3.o(iconRes5).w(holder.typeImage);
                    break;
                } else {
                    h.i("conext");
                    throw null;
                }
            case "video":
                Context conext8 = this.conext;
                if (conext8 != null) {
                    imageLoader3 = b_2.g(conext8);
                    int iconRes6 = R.drawable.ic_videocam_vsmall;
                    imageLoader3.o(iconRes6).w(holder.typeImage);
                    break;
                } else {
                    h.i("conext");
                    throw null;
                }
        }
        holder.promoteButton.setOnClickListener(new ContentClickListener(1, this, item));
    }

    /**
     * Each call replaces conext and pref with ones built from this parent's context. Every row
     * then uses the most recent parent.
     */
    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent != null) {
            Context context = parent.getContext();
            h.b(context, "parent.context");
            this.conext = context;
            this.pref = new PrefsStore(context);
            View inflate = LayoutInflater.from(parent.getContext()).inflate(com.galmerix.vukasocial.R.layout.list_all_post, parent, false);
            h.b(inflate, "LayoutInflater.from(pare…st_all_post,parent,false)");
            return new AdViewHolder(inflate);
        }
        h.h("parent");
        throw null;
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    /**
     * Throws instead of returning null if no view holder has been created yet.
     */
    public final Context getConext() {
        Context conext = this.conext;
        if (conext == null) {
            h.i("conext");
            throw null;
        }
        return conext;
    }

    /**
     * Views are looked up once per holder by id. findViewById returns null for any id missing from
     * list_all_post.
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

    // type 0 opens the item, type 1 opens the promote screen
    private static final class ContentClickListener implements android.view.View.OnClickListener {
        private final int type;
        private final AdListAdapter adapter;
        private final PageContent item;

        ContentClickListener(int type, AdListAdapter adapter, PageContent item){
            this.type = type;
            this.adapter = adapter;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // conext is always set here, because listeners are attached only during bind.
            Context context = adapter.getConext();
            // The promote path ignores item.type and always opens PostActivity with the
            // promotePost tag.
            if (this.type == 1) {
                Intent intent = new Intent(context, PostActivity.class);
                intent.putExtra("id", item.pageID);
                intent.putExtra("posttag", "promotePost");
                context.startActivity(intent);
                return;
            }
            // A null item.type throws NullPointerException in equals.
            if (item.type.equals("event")) {
                Intent intent=new Intent(context,EventView.class);
                intent.putExtra("id",item.pageID);
                context.startActivity(intent);
                return;
            }
            if (item.type.equals("marketoffers")) {
                Intent intent=new Intent(context,MarketOfferView.class);
                intent.putExtra("id",item.pageID);
                context.startActivity(intent);
                return;
            }
            if (item.type.equals("service")) {
                Intent intent=new Intent(context,MarketServiceView.class);
                intent.putExtra("id",item.pageID);
                context.startActivity(intent);
                return;
            }
            // Every type other than event, marketoffers, service and page opens FeedPostActivity,
            // under the extra key event_id rather than id. A page opens UpdatePageACtivity for a
            // result with request code 4. That path casts context to Activity and throws
            // ClassCastException for any other context.
            if (!item.type.equals("page")) {
                Intent intent2 = new Intent(context, FeedPostActivity.class);
                intent2.putExtra("event_id", item.pageID);
                context.startActivity(intent2);
                return;
            }
            ((Activity) context).startActivityForResult(new Intent(context, UpdatePageACtivity.class).putExtra("request", "get single page").putExtra("avatar", item.thumbnail).putExtra("cover_photo", item.url).putExtra("id", item.pageID).putExtra("name", item.title).putExtra("category", item.category), 4);
        }
    }
}
