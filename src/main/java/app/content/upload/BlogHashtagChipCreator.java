/*
 * Chip factory for the tag entry field. It returns a span to display and records each chip's text
 * in a list shared by reference.
 */
package app.content.upload;

import android.content.Context;

import com.hootsuite.nachos.chip.ChipSpan;
import com.hootsuite.nachos.chip.ChipSpanChipCreator;

import java.util.ArrayList;

public final class BlogHashtagChipCreator extends ChipSpanChipCreator {
    /**
     * Each chip creation appends to this list with no duplicate check. For example, typing 'art'
     * stores '#art', and typing '#art' stores '#art' as it is.
     */
    public final ArrayList tags;

    @Override
    public ChipSpan createChip(Context context, CharSequence text, Object data) {
        ChipSpan chip;
        // Every chip is shown and stored with a leading '#'
        if (!text.toString().startsWith("#")) {
            tags.add(new StringBuilder().append('#').append(text).toString());
            chip = new ChipSpan(context, new StringBuilder().append('#').append(text).toString(), null, data);
        } else {
            tags.add(new StringBuilder().append("").append(text).toString());
            chip = new ChipSpan(context, text, null, data);
        }
        return chip;
    }

    public BlogHashtagChipCreator(ArrayList tags) {
        super();
        this.tags = tags;
    }
}
