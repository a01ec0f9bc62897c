/*
 * Chip factory for a tag input that makes each chip start with '#' and records the text of every
 * chip it creates in the shared tags list.
 */
package app.content.upload;

import android.content.Context;

import com.hootsuite.nachos.chip.ChipSpan;
import com.hootsuite.nachos.chip.ChipSpanChipCreator;

import java.util.ArrayList;

public final class HashtagChipCreator extends ChipSpanChipCreator {
    public final ArrayList tags;

    public HashtagChipCreator(ArrayList arrayList) {
        this.tags = arrayList;
    }

    @Override // com.hootsuite.nachos.chip.ChipSpanChipCreator
    public ChipSpan createChip(Context context, CharSequence charSequence, Object obj) {
        // For example 'music' becomes '#music', while '#music' is kept as it is; the list accepts
        // duplicates, so text chipped twice is recorded twice.
        if (!charSequence.toString().startsWith("#")) {
            this.tags.add("#" + charSequence);
            return new ChipSpan(context, "#" + charSequence, null, obj);
        } else {
            this.tags.add("" + charSequence);
            return new ChipSpan(context, charSequence, null, obj);
        }
    }
}
