/*
 * Reacts to a tap on a suggested hashtag by appending it to the chip input, followed by a space,
 * unless the shared tags list already holds its text.
 */
package app.ads.promotion;

import com.greenfrvr.hashtagview.HashtagView;
import com.hootsuite.nachos.NachoTextView;

import java.util.ArrayList;

public final class HashtagAddedListener implements HashtagView.TagsClickListener {
  public final ArrayList<String> tags;
  public final NachoTextView input;

  public HashtagAddedListener(ArrayList<String> tags, NachoTextView input) {
    this.tags = tags;
    this.input = input;
  }

  @Override public final void onItemClicked(Object data) {
    // Only tags already in the list are checked, and the comparison uses toString, so items
    // compare by their text.
    if (!tags.contains(data.toString())) input.append(data + " ");
  }
}
