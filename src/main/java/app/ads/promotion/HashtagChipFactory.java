/*
 * Builds chip spans for the tag input. Each chip's text is forced to start with "#", and that text
 * is recorded in the shared tags list as each chip is created.
 */
package app.ads.promotion;

import android.content.Context;

import java.util.ArrayList;
import com.hootsuite.nachos.chip.ChipSpan;
import com.hootsuite.nachos.chip.ChipSpanChipCreator;

public final class HashtagChipFactory extends ChipSpanChipCreator {
  public final ArrayList<String> tags;

  public HashtagChipFactory(ArrayList<String> tags) {
    this.tags = tags;
  }

  @Override public ChipSpan createChip(Context context, CharSequence text, Object data) {
    ChipSpan chip;
    // For example, "sale" gives the chip and list entry "#sale", while "#sale" is kept as is. Each
    // call adds one entry, so repeats are not filtered here.
    if (!text.toString().startsWith("#")) {
      tags.add("#" + text);
      chip = new ChipSpan(context, "#" + text, null, data);
    } else {
      tags.add("" + text);
      chip = new ChipSpan(context, text, null, data);
    }
    return chip;
  }
}
