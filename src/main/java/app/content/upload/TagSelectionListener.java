/*
 * Appends a clicked suggestion and a trailing space to the dialog's tag field, skipping it when
 * the shared list already holds exactly that text.
 */
package app.content.upload;

import com.greenfrvr.hashtagview.HashtagView;
import com.hootsuite.nachos.NachoTextView;

import java.util.ArrayList;

public final class TagSelectionListener implements HashtagView.TagsClickListener {
    /**
     * The same list the dialog's HashtagTokenizer fills with chip texts.
     */
    public final ArrayList tags;
    public final NachoTextView textView;

    public TagSelectionListener(ArrayList arrayList, NachoTextView nachoTextView) {
        this.tags = arrayList;
        this.textView = nachoTextView;
    }

    @Override // com.greenfrvr.hashtagview.HashtagView.TagsClickListener
    public final void onItemClicked(Object obj) {
        if (!this.tags.contains(obj.toString())) {
            NachoTextView nachoTextView = this.textView;
            nachoTextView.append(obj + " ");
        }
    }
}
