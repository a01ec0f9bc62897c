/*
 * Long-pressing the bound view sends a like through NotesOpenActivity.sendLike and returns true to
 * mark the long press as consumed.
 */
package app.social;

import android.view.View;

import com.galmerix.vukasocial.ui.NotesOpenActivity;

public final class NoteLongClickListener implements View.OnLongClickListener {
    private final NotesOpenActivity activity;

    public NoteLongClickListener(NotesOpenActivity activity) {
        this.activity = activity;
    }

    public final boolean onLongClick(View it) {
        NotesOpenActivity.sendLike(this.activity);
        return true;
    }
}
