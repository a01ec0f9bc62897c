package app.content.upload;

import android.content.Context;

import java.util.ArrayList;

/**
 * Builds a chip from typed text. Text that fails the "#" check gets a leading "#" (food becomes
 * #food). Every chip's text is also added to the shared selectedTags list, duplicates included.
 */
public final class HashtagTokenizer extends b.o.a.g.e {

    public final ArrayList selectedTags;

    @Override
    public b.o.a.g.d c(
            Context context,
            CharSequence charSequence,
            Object object
    ){
        if(context == null){
            z.o.c.h.h("context");
            throw null;
        }

        if(charSequence == null){
            z.o.c.h.h("text");
            throw null;
        }
        boolean missingHashtag = !z.t.g.a(charSequence.toString(), "#", false, 2);

        if(missingHashtag){
            selectedTags.add('#' + charSequence.toString());
            return new b.o.a.g.d(context, '#' + charSequence.toString(), null, object);

        }
        else {
            selectedTags.add("" + charSequence.toString());
            return new b.o.a.g.d(context, charSequence, null, object);
        }
    }

    public HashtagTokenizer(ArrayList selectedTags) {
        this.selectedTags = selectedTags;
    }
}
