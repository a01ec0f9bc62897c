/*
 * Applies a font picked in a list dialog to the text entity currently selected in the image
 * editor, then redraws the editing surface. The clicked index picks the font name from the list
 * supplied at construction, so that list must follow the same order as the dialog items.
 */
package app.content.upload;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.galmerix.vukasocial.ui.contentcreation.CreateImageActivity;

import java.util.List;

import app.ui.model.Snapshot;
import app.ui.model.TextTransformState;
import app.ui.model.entity.TextEntityWrapper;

public final class FontChoiceListener implements DialogInterface.OnClickListener {
    public final CreateImageActivity activity;
    public final List fonts;

    public FontChoiceListener(CreateImageActivity createImageActivity, List list) {
        this.activity = createImageActivity;
        this.fonts = list;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // With no selected text entity, the choice is silently dropped.
        TextEntityWrapper textEntityOf = CreateImageActivity.getTextEntityOf(this.activity);
        if (textEntityOf != null) {
            TextTransformState textTransformState = (TextTransformState) textEntityOf.layer;
            Snapshot snapshot = textTransformState.getFont();
            snapshot.label = (String) this.fonts.get(i);
            // update runs before invalidate so that the entity already carries the new label when
            // the view redraws.
            textEntityOf.update();
            FrameLayout frameLayout = this.activity.motionView;
            if (frameLayout != null) {
                frameLayout.invalidate();
            } else {
                throw new NullPointerException();
            }
        }
    }
}
