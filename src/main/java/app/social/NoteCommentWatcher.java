/*
 * Keeps the note comment post button's enabled state in step with the comment text.
 * beforeTextChanged always enables it, and onTextChanged, which follows for the same edit, sets
 * the final state from the new length.
 */
package app.social;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import app.ids.ResourceIds;

import com.galmerix.vukasocial.ui.NotesOpenActivity;

public final class NoteCommentWatcher implements TextWatcher {
    private final NotesOpenActivity activity;

    public NoteCommentWatcher(NotesOpenActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence text, int start, int before, int count) {
        Button button;
        if (text == null) {
            throw null;
        } else {
            // Both branches fetch the same button through findViewCached, so the length test has
            // no effect on the result.
            if (text.length() > 0) {
                button = (Button) this.activity.findViewCached(ResourceIds.commentsPostBtn);
            } else {
                button = (Button) this.activity.findViewCached(ResourceIds.commentsPostBtn);
            }

            button.setEnabled(true);
        }
    }

    /**
     * Example: clearing the field to "" disables the button; any one character enables it.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        ((Button) this.activity.findViewCached(ResourceIds.commentsPostBtn)).setEnabled(s.length() > 0);
    }

    public void afterTextChanged(Editable s) {
    }
}
