/*
 * Handles taps on suggested hashtags by appending the tapped tag and a space to the chip text
 * field, unless the list already holds that tag.
 */
package app.content.upload;

import com.greenfrvr.hashtagview.HashtagView;
import com.hootsuite.nachos.NachoTextView;

import java.util.ArrayList;

public final class BlogHashtagClickListener implements HashtagView.TagsClickListener {
    public final ArrayList tags;
    public final NachoTextView nachoTextView;

    public BlogHashtagClickListener(ArrayList tags, NachoTextView nachoTextView) {
        this.tags = tags;
        this.nachoTextView = nachoTextView;
    }

    @Override
    public final void onItemClicked(Object item) {
        // The check is an exact string match, so 'art' is not counted as present when the list
        // holds '#art'.
        if (!tags.contains(item.toString())) {
            nachoTextView.append(item + " ");
        }
    }
}
