/*
 * Bottom sheet that shows stickers in a three-column grid and reports which one the user taps. The
 * dialog hands its item list and IndexSelectionListener to a StickerAdapter, together with itself
 * as the Refreshable. A tap calls the listener with the cell's position and then refresh, which
 * dismisses the sheet. Views are looked up through a cache keyed by view id, and the cache is
 * emptied when the view is destroyed.
 */
package app.content.upload;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.galmerix.vukasocial.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;

import app.ids.ResourceIds;
import app.listeners.IndexSelectionListener;
import app.listeners.Refreshable;
import app.prefs.PrefsStore;

public final class StickerSelectionDialog extends BottomSheetDialogFragment implements Refreshable {
    public final IndexSelectionListener callback;
    public final ArrayList<NoteDraft> items;
    /**
     * Maps view ids to looked-up views; it is created lazily on the first lookup and cleared in
     * onDestroyView.
     */
    public HashMap viewCache;

    public static final class StickerAdapter extends RecyclerView.Adapter<StickerViewHolder> {
        public final IndexSelectionListener callback;
        public final ArrayList<NoteDraft> items;
        public final Refreshable listener;
        /**
         * Set in onCreateViewHolder and replaced for every holder created; binding relies on this,
         * because RecyclerView creates a holder before binding it.
         */
        public PrefsStore pref;

        public StickerAdapter(ArrayList<NoteDraft> arrayList, IndexSelectionListener indexSelectionListener, Refreshable refreshable) {
            this.items = arrayList;
            this.callback = indexSelectionListener;
            this.listener = refreshable;
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            return this.items.size();
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(StickerViewHolder stickerViewHolder, int i) {
            NoteDraft noteDraft = this.items.get(i);
            RequestBuilder<Drawable> requestBuilder;
            // Local stickers load from their file path, remote ones relative to the stored base address
            if (noteDraft.isPublic) {
                requestBuilder = Glide.with(stickerViewHolder.imageView).load(noteDraft.title);
            } else {
                RequestManager requestManager = Glide.with(stickerViewHolder.imageView);
                // The base URL is read from preferences at bind time and joined directly with
                // body, without adding a separator.
                requestBuilder = requestManager.load(this.pref.getBaseUrl() + noteDraft.body);
            }
            requestBuilder.into(stickerViewHolder.imageView);
            // A new listener is attached on every bind, so a recycled cell always reports the
            // position it was last bound to.
            stickerViewHolder.imageView.setOnClickListener(new StickerClickListener(this, i));
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public StickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            Context context = viewGroup.getContext();
            this.pref = new PrefsStore(context);
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.stickers, viewGroup, false);
            return new StickerViewHolder(inflate);
        }
    }

    public static final class StickerViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public StickerViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(ResourceIds.stickr);
        }
    }

    public StickerSelectionDialog() {
        // Builds the fragment with an empty list and no selection listener.
        this(new ArrayList<NoteDraft>(), null);
    }

    public StickerSelectionDialog(ArrayList<NoteDraft> arrayList, IndexSelectionListener indexSelectionListener) {
        this.items = arrayList;
        this.callback = indexSelectionListener;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        // Clearing drops the references to the old view hierarchy, so a recreated view is looked
        // up afresh.
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(ResourceIds.stickerlist);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        RecyclerView recyclerView2 = (RecyclerView) findCachedViewById(ResourceIds.stickerlist);
        // The adapter holds the dialog's own list instance rather than a copy.
        recyclerView2.setAdapter(new StickerAdapter(this.items, this.callback, this));
    }

    /**
     * Returns the cached view for the id; otherwise it looks the id up in the fragment's view and
     * caches the result. It returns null without caching when the fragment has no view yet. A null
     * lookup result is cached, but because it is null the next call looks it up again.
     */
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View view2 = getView();
        if (view2 == null) {
            return null;
        }
        View findViewById = view2.findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_sticker_selection_dialog, viewGroup, false);
    }

    @Override
    public void refresh() {
        // Called by a sticker cell after the selection callback, so every selection closes the
        // sheet.
        dismiss();
    }
}
