/*
 * Passes the second value from a picker choice to setColor on the text entity it was built with.
 * Cancelling changes nothing.
 */
package app.content.upload;

import app.ui.model.entity.TextEntityHolder;
import petrov.kristiyan.colorpicker.ColorPicker;

public final class TextSizeListener implements ColorPicker.OnChooseColorListener {
    public final TextEntityHolder entity;

    public TextSizeListener(TextEntityHolder textEntityHolder) {
        this.entity = textEntityHolder;
    }

    @Override
    public void onChooseColor(int i, int i2) {
        this.entity.setColor(i2);
    }

    @Override
    public void onCancel() {
    }
}
