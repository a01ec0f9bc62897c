/*
 * Long-pressing the bound view toggles the album's like through AlbumOpenActivity.toggleLike and
 * returns true to mark the long press as consumed.
 */
package app.social;

import android.view.View;

import com.galmerix.vukasocial.ui.AlbumOpenActivity;

public final class AlbumLongClickListener implements View.OnLongClickListener {
    private final AlbumOpenActivity activity;

    public final boolean onLongClick(View it) {
        AlbumOpenActivity.toggleLike(this.activity);
        return true;
    }

    public AlbumLongClickListener(AlbumOpenActivity activity) {
        this.activity = activity;
    }
}
