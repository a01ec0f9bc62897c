/*
 * Keeps the comment post button of VideoAudioOpenActivity enabled only while the comment box holds
 * text, fetching the button through the activity's view cache on each change. Android calls
 * before, on and after in that order for every edit, so the state set in onTextChanged is the one
 * left in place.
 */
package app.social;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import app.ids.ResourceIds;

import com.galmerix.vukasocial.ui.VideoAudioOpenActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * beforeTextChanged sees the old text; onTextChanged then sets the button from the new text.
 */
public final class CommentTextWatcher implements TextWatcher {
    public final VideoAudioOpenActivity activity;

    public CommentTextWatcher(VideoAudioOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        boolean commentAvailable;
        // A null sequence ends in a NullPointerException instead of touching the button.
        if (charSequence != null) {
            if (charSequence.length() > 0) {
                commentAvailable = true;
            } else {
                commentAvailable = false;
            }
            if (commentAvailable) {
                ((Button) this.activity.getCachedView(ResourceIds.commentsPostBtn)).setEnabled(true);
            } else {
                ((Button) this.activity.getCachedView(ResourceIds.commentsPostBtn)).setEnabled(true);
            }
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        ((Button) this.activity.getCachedView(ResourceIds.commentsPostBtn)).setEnabled(charSequence.length() > 0);
    }
}
