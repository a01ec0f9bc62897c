/*
 * Enables the web page comment button only while the comment text is non-empty, using the button
 * passed to the constructor. Only onTextChanged changes the button. The other two callbacks reject
 * null arguments and otherwise do nothing.
 */
package app.social;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.galmerix.vukasocial.ui.WebPageViewActivity;

public final class WebPageCommentWatcher implements TextWatcher {
    private final WebPageViewActivity activity;
    private final Button button;

    public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (charSequence == null) {
            throw null;
        }
    }

    /**
     * Example: typing "a" enables the button, and deleting it back to "" disables it.
     */
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (charSequence == null) {
            throw null;
        }
        Button button;
        // Non-empty text goes straight to the shared setEnabled call without the null checks of
        // the empty branch.
        if (charSequence.length() > 0) {
            button = this.button;
        } else {
            if (this.activity == null) {
                throw null;
            }
            button = this.button;
            if (button == null) {
                throw null;
            }
        }

        // Both branches end here, so the button is enabled only when there is text; the empty branch
        // first needs activity and button non-null.
        button.setEnabled(charSequence.length() > 0);
    }

    public void afterTextChanged(Editable editable) {
        if (editable == null) {
            throw null;
        }
    }

    public WebPageCommentWatcher(WebPageViewActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }
}
