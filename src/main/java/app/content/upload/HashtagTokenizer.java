/*
 * Chip creator for the tag dialog field: every chip it makes is recorded in the selectedTags list
 * it was given, and text without a # gets one in front.
 */
package app.content.upload;

import android.content.Context;

import java.util.ArrayList;
import com.hootsuite.nachos.chip.ChipSpan;
import com.hootsuite.nachos.chip.ChipSpanChipCreator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class HashtagTokenizer extends ChipSpanChipCreator {

    /**
     * The tag dialog's list; the text of every chip created is appended to it, duplicates
     * included.
     */
    public final ArrayList selectedTags;

    @Override
    public ChipSpan createChip(
            Context context,
            CharSequence charSequence,
            Object object
    ){
        if(context == null){
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }

        if(charSequence == null){
            Intrinsics.checkNotNullParameter(charSequence, "text");
            throw null;
        }
        // A # anywhere in the text counts, so "cat" becomes the chip "#cat" while "a#b" stays as
        // typed; the chip's final text is what goes into selectedTags.
        boolean missingHashtag = !StringsKt.contains(charSequence.toString(), "#", false);

        if(missingHashtag){
            selectedTags.add('#' + charSequence.toString());
            return new ChipSpan(context, '#' + charSequence.toString(), null, object);

        }
        else {
            selectedTags.add("" + charSequence.toString());
            return new ChipSpan(context, charSequence, null, object);
        }
    }

    public HashtagTokenizer(ArrayList selectedTags) {
        this.selectedTags = selectedTags;
    }
}
