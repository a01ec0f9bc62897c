/*
 * Handles a color picker choice by writing the chosen color into the font snapshot of the selected
 * text entity and then redrawing the editing surface; the swatch position is ignored and
 * cancelling changes nothing.
 */
package app.content.upload;

import android.widget.FrameLayout;

import com.galmerix.vukasocial.ui.contentcreation.CreateImageActivity;

import app.ui.model.Snapshot;
import app.ui.model.TextTransformState;
import app.ui.model.entity.TextEntityWrapper;
import petrov.kristiyan.colorpicker.ColorPicker;

public final class FontSizeSliderListener implements ColorPicker.OnChooseColorListener {
    public final CreateImageActivity activity;

    public FontSizeSliderListener(CreateImageActivity createImageActivity) {
        this.activity = createImageActivity;
    }

    @Override // petrov.kristiyan.colorpicker.ColorPicker.OnChooseColorListener
    public void onChooseColor(int position, int color) {
        // Nothing happens when no text entity is selected.
        TextEntityWrapper textEntityOf = CreateImageActivity.getTextEntityOf(this.activity);
        if (textEntityOf != null) {
            TextTransformState textTransformState = (TextTransformState) textEntityOf.layer;
            Snapshot snapshot = textTransformState.getFont();
            // The color value goes into the snapshot's index field; update then applies it to the
            // entity before the motion view is invalidated.
            snapshot.index = color;
            textEntityOf.update();
            FrameLayout frameLayout = this.activity.motionView;
            if (frameLayout != null) {
                frameLayout.invalidate();
            } else {
                throw new NullPointerException();
            }
        }
    }

    @Override // petrov.kristiyan.colorpicker.ColorPicker.OnChooseColorListener
    public void onCancel() {
    }
}
