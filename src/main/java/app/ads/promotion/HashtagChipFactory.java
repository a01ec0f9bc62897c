package app.ads.promotion;

import android.content.Context;

import java.util.ArrayList;

public final class HashtagChipFactory extends b.o.a.g.e {
  public final ArrayList<String> tags;

  public HashtagChipFactory(ArrayList<String> tags) {
    this.tags = tags;
  }

  /**
   * Every chip created also adds its text to tags, with "#" prepended if missing. For example,
   * "cat" becomes "#cat". Repeats are added again.
   */
  @Override public b.o.a.g.d c(Context context, CharSequence text, Object data) {
    b.o.a.g.d chip;
    if (!text.toString().startsWith("#")) {
      tags.add("#" + text);
      chip = new b.o.a.g.d(context, "#" + text, null, data);
    } else {
      tags.add("" + text);
      chip = new b.o.a.g.d(context, text, null, data);
    }
    return chip;
  }
}
