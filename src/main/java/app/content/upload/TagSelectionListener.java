package app.content.upload;

import com.greenfrvr.hashtagview.HashtagView;
import com.hootsuite.nachos.NachoTextView;

import java.util.ArrayList;
import kotlin.collections.CollectionsKt;

public final class TagSelectionListener implements HashtagView.TagsClickListener {
    public final ArrayList selectedTags;
    public final NachoTextView nachoTextView;

    public TagSelectionListener(ArrayList selectedTags, NachoTextView nachoTextView) {
        this.selectedTags = selectedTags;
        this.nachoTextView = nachoTextView;
    }

    @Override
    public final void onItemClicked(Object tag){
        if(!CollectionsKt.contains(selectedTags, tag)){
            nachoTextView.append(tag + " ");
        }
    }
}
