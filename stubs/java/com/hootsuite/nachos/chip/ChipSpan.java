/*
 * Stand-in for the Nachos library (com.hootsuite.nachos), written for this project from the calls
 * the app makes. It is not the original library.
 */
package com.hootsuite.nachos.chip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

/**
 * A chip: a span over a word of a NachoTextView, drawn with a dark background and its own text
 * colour. getText() is the text the chip was made with; NachoTextView puts that text under the
 * span. The icon is accepted but not drawn.
 */
public class ChipSpan extends CharacterStyle implements UpdateAppearance {
    private final CharSequence text;
    private int textColor = Color.WHITE;

    public ChipSpan(Context context, CharSequence text, Drawable icon, Object data) {
        // The data argument is dropped here, while the library's ChipSpan keeps it and returns it
        // from getData().
        this.text = text == null ? "" : text;
    }

    public CharSequence getText() {
        return text;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.bgColor = 0xFF616161;
        paint.setColor(textColor);
    }
}
