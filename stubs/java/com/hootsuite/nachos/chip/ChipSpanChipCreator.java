/*
 * Stand-in for the Nachos library (com.hootsuite.nachos), written for this project from the calls
 * the app makes. It is not the original library.
 */
package com.hootsuite.nachos.chip;

import android.content.Context;

/** Makes the ChipSpan for a word; subclasses may change the chip's text. */
public class ChipSpanChipCreator {
    public ChipSpan createChip(Context context, CharSequence text, Object data) {
        return new ChipSpan(context, text, null, data);
    }
}
