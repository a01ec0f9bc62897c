/*
 * Bound to a list dialog whose items line up with fonts by index. A pick writes that font's name
 * into the current text entity's style label. The entity is then refreshed and the motion view
 * redrawn.
 */
package app.content.upload;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import app.ui.model.Snapshot;
import app.ui.model.TextTransformState;
import app.ui.model.entity.TextEntityWrapper;

import com.galmerix.vukasocial.ui.contentcreation.CreatePageActivity;

import java.util.List;

/**
 * Applies the font picked from a list dialog to the current text entity.
 */
public final class PageFontChoiceListener implements DialogInterface.OnClickListener {
    public final CreatePageActivity activity;
    public final List fonts;

    public PageFontChoiceListener(CreatePageActivity createPageActivity, List list) {
        this.activity = createPageActivity;
        this.fonts = list;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The entity is looked up at click time, so the font goes to whichever text is current
        // when the user picks.
        TextEntityWrapper textEntityWrapper = CreatePageActivity.getCurrentTextEntity(this.activity);
        // With no current text entity the choice is ignored.
        if (textEntityWrapper != null) {
            // Assumes the entity's layer is a TextTransformState. Any other type throws
            // ClassCastException.
            TextTransformState textTransformState = (TextTransformState) textEntityWrapper.layer;
            Snapshot snapshot = textTransformState.style;
            // fonts must hold Strings in the same order as the dialog's items. An index outside
            // the list throws.
            snapshot.label = (String) this.fonts.get(i);
            // The entity is refreshed after its label changes and before the view is redrawn.
            textEntityWrapper.refresh();
            FrameLayout layout = this.activity.motionView;
            if (layout != null) {
                layout.invalidate();
            } else {
                // Throws NullPointerException if the motion view is null.
                throw null;
            }
        }
    }
}
