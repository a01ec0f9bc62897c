/*
 * Chip factory for the page tag field. It returns a span to display and appends each chip's text
 * to a list shared by reference.
 */
package app.content.upload;

import android.content.Context;

import com.hootsuite.nachos.chip.ChipSpan;
import com.hootsuite.nachos.chip.ChipSpanChipCreator;

import java.util.ArrayList;

public final class PageHashtagChipCreator extends ChipSpanChipCreator {
    /**
     * Each chip creation appends here with no duplicate check. For example, 'news' is stored as
     * '#news', while '#news' is stored unchanged.
     */
    public final ArrayList tags;

    @Override
    public ChipSpan createChip(Context context, CharSequence text, Object data) {
        // Every chip is shown and stored with a leading '#'
        if (!text.toString().startsWith("#")) {
            tags.add(new StringBuilder().append('#').append(text).toString());
            return new ChipSpan(context, new StringBuilder().append('#').append(text).toString(), null, data);
        }
        tags.add(new StringBuilder().append("").append(text).toString());
        return new ChipSpan(context, text, null, data);
    }

    public PageHashtagChipCreator(ArrayList tags) {
        super();
        this.tags = tags;
    }
}
