/*
 * Shows wrapped, styled text as a motion-view entity. The constructor fills in a missing style and
 * text, centres the layer horizontally at centerY and lays the text out. update() then builds a
 * StaticLayout from the layer's colour, size, font, bold, italic, underline and alignment.
 * getWidth, getHeight and drawContent all read that stored layout, so changes to the layer show
 * only after update() or one of its aliases runs again.
 */
package app.ui.model.entity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.TextView;

import app.location.settings.FontManager;
import app.ui.model.Snapshot;
import app.ui.model.TextTransformState;

/**
 * A text on a motion view. Its layer's style holds the colour (index), the size as a share of the
 * canvas width (weight) and the font's name (label); text is the text shown, wrapped to
 * maxWidth. Call update() (or refresh(), updateLayer()) after changing the layer.
 */
public class TextEntityWrapper extends MotionEntity {
    private final FontManager fontManager;
    private final int maxWidth;
    private final int padding;
    private StaticLayout textLayout;
    /** The label that shows the text size while this text is selected, or null. */
    public TextView labelView;

    public TextEntityWrapper(TextTransformState layer, int canvasWidth, int canvasHeight, FontManager fontManager,
            Context context, Integer index, int centerY, int maxWidth, int padding) {
        super(layer, canvasWidth, canvasHeight, context, index);
        this.fontManager = fontManager;
        // Kept at 1 or more, so the layout width computed in update() is never zero or negative.
        this.maxWidth = Math.max(1, maxWidth);
        this.padding = padding;
        // Filling in a fresh Snapshot here lets getTextSize() and typeface() read style fields
        // without a null check.
        if (layer.style == null) {
            layer.style = new Snapshot();
        }
        if (layer.text == null) {
            layer.text = "";
        }
        layer.panX = canvasWidth / 2f;
        layer.panY = centerY;
        update();
    }

    @Override
    public TextTransformState getLayer() {
        return (TextTransformState) layer;
    }

    /** The text size in pixels. */
    public float getTextSize() {
        Snapshot style = getLayer().style;
        // Weight is a share of the canvas width: 0.05 on a 1080-wide canvas gives 54 px, and a
        // zero or negative weight still gives 1 px.
        return Math.max(1f, style.weight * canvasWidth);
    }

    private Typeface typeface() {
        String name = getLayer().style.label;
        // With no font manager or no font name the default typeface is used. A RuntimeException
        // from the manager falls back the same way, so a font it can't supply doesn't stop the
        // layout.
        if (fontManager == null || name == null) {
            return Typeface.DEFAULT;
        }
        try {
            return fontManager.getTypeface(name);
        } catch (RuntimeException missingFont) {
            return Typeface.DEFAULT;
        }
    }

    /** Lays the text out again from the layer. */
    public void update() {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getLayer().style.index);
        paint.setTextSize(getTextSize());
        TextTransformState layer = getLayer();
        // Bold and italic are OR-ed into one style flag and applied on top of the chosen typeface.
        paint.setTypeface(Typeface.create(typeface(), (layer.bold ? Typeface.BOLD : 0) | (layer.italic ? Typeface.ITALIC : 0)));
        paint.setUnderlineText(layer.underline);
        String text = getLayer().text;
        // The box is the text's single-line width, rounded up and kept between 1 and maxWidth, so
        // short text gets a tight box and long text wraps. For example, 300.2 px of text with a
        // maxWidth of 250 gives a width of 250.
        int width = (int) Math.min(maxWidth, Math.max(1, Math.ceil(paint.measureText(text == null ? "" : text))));
        // Alignment defaults to centred. A spacing multiplier of 1 and extra spacing of 0 keep the
        // font's own line height.
        textLayout = new StaticLayout(text == null ? "" : text, paint, width,
                layer.alignment == null ? Layout.Alignment.ALIGN_CENTER : layer.alignment, 1f, 0f, false);
        // The label shows the size cut to a whole number, so 54.9 px reads as 54.
        if (labelView != null) {
            labelView.setText("" + (int) getTextSize());
        }
    }

    public void refresh() {
        update();
    }

    public void updateLayer() {
        update();
    }

    @Override
    public int getWidth() {
        // Padding counts on both sides, matching the translate in drawContent.
        return textLayout.getWidth() + 2 * padding;
    }

    @Override
    public int getHeight() {
        return textLayout.getHeight() + 2 * padding;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        canvas.save();
        // Shifts the text in by padding so it sits inside the box that getWidth and getHeight
        // report. save and restore keep the shift from reaching later drawing on this canvas.
        canvas.translate(padding, padding);
        textLayout.draw(canvas);
        canvas.restore();
    }
}
