/*
 * On a picker choice, writes the second argument into the style index of the page's current text
 * entity. It then refreshes that entity and invalidates the motion view so it redraws. Nothing
 * happens when no text entity is current, and a null motion view throws. Cancel does nothing.
 */
package app.content.upload;

import android.widget.FrameLayout;

import app.ui.model.Snapshot;
import app.ui.model.TextTransformState;
import app.ui.model.entity.TextEntityWrapper;

import com.galmerix.vukasocial.ui.contentcreation.CreatePageActivity;
import petrov.kristiyan.colorpicker.ColorPicker;

public final class FontSizeListener implements ColorPicker.OnChooseColorListener {
    public FontSizeListener(CreatePageActivity createPageActivity) {
        this.activity = createPageActivity;
    }

    @Override
    public void onChooseColor(int i, int i2) {
        TextEntityWrapper textEntityWrapper = CreatePageActivity.getCurrentTextEntity(this.activity);
        if (textEntityWrapper != null) {
            // The layer is cast to TextTransformState, so a text entity with any other layer type
            // fails here with a ClassCastException.
            TextTransformState textTransformState = (TextTransformState) textEntityWrapper.layer;
            Snapshot snapshot = textTransformState.style;
            snapshot.index = i2;
            textEntityWrapper.refresh();
            FrameLayout layout = this.activity.motionView;
            if (layout != null) {
                layout.invalidate();
            } else {
                throw null;
            }
        }
    }

    @Override
    public void onCancel() {
    }

    public final CreatePageActivity activity;
}
