/*
 * Save action of the tag dialog. It rebuilds the activity's tag list from the chip field. If the
 * list holds five or fewer tags, it writes them into the tag text box and closes the dialog.
 */
package app.content.upload;

import android.app.Dialog;
import android.view.View;
import android.widget.MultiAutoCompleteTextView;

import com.galmerix.vukasocial.ui.contentcreation.CreateBlogActivity;
import com.hootsuite.nachos.NachoTextView;

import java.util.List;

public final class BlogTagsSaveClickListener implements View.OnClickListener {
    public final CreateBlogActivity activity;
    public final NachoTextView nachoTextView;
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        // Clearing first makes the list mirror the current chips instead of growing across
        // repeated saves.
        activity.tags.clear();
        // Typed text that is not yet a chip becomes one here, so it is counted and saved as well.
        nachoTextView.chipifyAllUnterminatedTokens();
        List<String> chipAndTokenValues = nachoTextView.getChipAndTokenValues();
        for (String s : chipAndTokenValues) {
            activity.tags.add(s.toString());
        }
        StringBuilder builder = new StringBuilder();
        // At most 5 tags are allowed
        if (activity.tags.size() < 6) {
            for (String s : activity.tags) {
                builder.append(s);
                // Each tag is followed by a space, so '#a' and '#b' produce '#a #b ' with a
                // trailing space.
                builder.append(" ");
            }
            MultiAutoCompleteTextView etTags = activity.etTags;
            etTags.setText(builder);
            dialog.cancel();
        } else {
            nachoTextView.setError("You can add a maximum of 5 tags only");
        }
    }

    public BlogTagsSaveClickListener(CreateBlogActivity activity, NachoTextView nachoTextView, Dialog dialog) {
        this.activity = activity;
        this.nachoTextView = nachoTextView;
        this.dialog = dialog;
    }
}
