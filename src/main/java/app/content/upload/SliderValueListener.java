/*
 * Forwards a color chosen in the color picker to the held text entity holder through setColor; the
 * swatch position is ignored, and cancelling leaves the current color unchanged.
 */
package app.content.upload;

import app.ui.model.entity.TextEntityHolder;
import petrov.kristiyan.colorpicker.ColorPicker;

public final class SliderValueListener implements ColorPicker.OnChooseColorListener {
    public final TextEntityHolder sizeView;

    public SliderValueListener(TextEntityHolder textEntityHolder) {
        this.sizeView = textEntityHolder;
    }

    @Override // petrov.kristiyan.colorpicker.ColorPicker.OnChooseColorListener
    public void onChooseColor(int position, int color) {
        this.sizeView.setColor(color);
    }

    @Override // petrov.kristiyan.colorpicker.ColorPicker.OnChooseColorListener
    public void onCancel() {
    }
}
