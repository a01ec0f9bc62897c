/*
 * Click handler for one sticker cell: it reports the bound position to the adapter's selection
 * callback, then calls the adapter's Refreshable, which for StickerSelectionDialog dismisses the
 * sheet.
 */
package app.content.upload;

import android.view.View;

public final class StickerClickListener implements View.OnClickListener {
    public final StickerSelectionDialog.StickerAdapter adapter;
    public final int i;

    public StickerClickListener(StickerSelectionDialog.StickerAdapter stickerAdapter, int i2) {
        this.adapter = stickerAdapter;
        this.i = i2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.adapter.callback.onIndexSelected(this.i);
        this.adapter.listener.refresh();
    }
}
