/*
 * Saves tags from the chip dialog into the activity. Pending text is first turned into chips, and
 * every chip and token value then replaces activity.tags. With at most five tags, they are written
 * space-separated into the ad's tag field and the dialog closes. Six or more show an error and
 * keep the dialog open.
 */
package app.ads.promotion;

import android.app.Dialog;
import android.view.View;
import android.widget.MultiAutoCompleteTextView;

import app.ids.ResourceIds;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.ads_and_promotion.CreateWebAdActivity;
import com.hootsuite.nachos.NachoTextView;

import java.util.List;

public final class SaveTagsClickListener implements View.OnClickListener {
  public final CreateWebAdActivity activity;
  public final NachoTextView nachoTextView;
  public final Dialog dialog;

  public SaveTagsClickListener(CreateWebAdActivity activity, NachoTextView nachoTextView, Dialog dialog) {
    this.activity = activity;
    this.nachoTextView = nachoTextView;
    this.dialog = dialog;
  }

  @Override public final void onClick(View view) {
    StringBuilder tagText = new StringBuilder();
    // activity.tags is cleared and refilled even when the count is too high, so a rejected save
    // still replaces the stored list.
    activity.tags.clear();
    nachoTextView.chipifyAllUnterminatedTokens();
    List<String> tags = nachoTextView.getChipAndTokenValues();
    for (String tag : tags) {
      activity.tags.add(String.valueOf(tag));
    }
    // For example, tags "#a" and "#b" give the text "#a #b " with a trailing space.
    if (activity.tags.size() < 6) {
      for(String tag : activity.tags) {
        tagText.append(tag).append(" ");
      }

      MultiAutoCompleteTextView editText = (NachoTextView) activity.findCachedView(ResourceIds.editTagAd);
      editText.setText(tagText);
      dialog.cancel();

    } else {
      nachoTextView.setError(activity.getString(R.string.maxim_5_tags_only));
    }
  }
}
