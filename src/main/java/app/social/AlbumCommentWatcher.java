/*
 * Keeps the album comment post button's enabled state in step with the comment text.
 * beforeTextChanged enables the button whatever the old text was, and onTextChanged, which runs
 * after it for the same edit, then sets the final state from the new length.
 */
package app.social;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import app.ids.ResourceIds;

import com.galmerix.vukasocial.ui.AlbumOpenActivity;

public final class AlbumCommentWatcher implements TextWatcher {
    private final AlbumOpenActivity activity;

    public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
        Button button;
        if (charSequence == null) {
            throw null;
        } else {
            // Both branches fetch the same button, so the length test does not change the outcome.
            if (charSequence.length() > 0) {
                button = (Button) this.activity.findView(ResourceIds.commentsPostBtn);
            } else {
                button = (Button) this.activity.findView(ResourceIds.commentsPostBtn);
            }

            button.setEnabled(true);
        }
    }

    /**
     * Example: deleting the last character leaves length 0 and disables the button; typing one
     * character enables it.
     */
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        ((Button) this.activity.findView(ResourceIds.commentsPostBtn)).setEnabled(charSequence.length() > 0);
    }

    public void afterTextChanged(Editable editable) {
    }

    public AlbumCommentWatcher(AlbumOpenActivity activity) {
        this.activity = activity;
    }
}
