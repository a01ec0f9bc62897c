package app.content.upload;

import com.greenfrvr.hashtagview.HashtagView;
import com.hootsuite.nachos.NachoTextView;

import java.util.ArrayList;

public final class TagSelectionListener implements HashtagView.i {
    public final ArrayList selectedTags;
    public final NachoTextView nachoTextView;

    public TagSelectionListener(ArrayList selectedTags, NachoTextView nachoTextView) {
        this.selectedTags = selectedTags;
        this.nachoTextView = nachoTextView;
    }

    @Override
    public final void a(Object tag){
        if(!z.l.b_2.a(selectedTags, tag)){
            nachoTextView.append(tag + " ");
        }
    }
}
