/*
 * Stand-in for the Nachos library (com.hootsuite.nachos), written for this project from the calls
 * the app makes. It is not the original library.
 */
package com.hootsuite.nachos.tokenizer;

import android.content.Context;

import com.hootsuite.nachos.chip.ChipSpan;
import com.hootsuite.nachos.chip.ChipSpanChipCreator;

/** Tells a NachoTextView how to turn a word into a chip: through the given creator. */
public class SpanChipTokenizer<C extends ChipSpan> {
    private final Context context;
    private final ChipSpanChipCreator chipCreator;

    /** chipClass is the type of chip the creator makes (ChipSpan.class). */
    public SpanChipTokenizer(Context context, ChipSpanChipCreator chipCreator, Class<C> chipClass) {
        // chipClass is not kept here, while the library's tokenizer uses it to find its chips in
        // the text.
        this.context = context;
        this.chipCreator = chipCreator;
    }

    /** Returns the creator's chip for text (null means the word stays plain text). */
    public ChipSpan createChip(CharSequence text) {
        return chipCreator.createChip(context, text, null);
    }
}
