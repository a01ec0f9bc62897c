/*
 * Saves the tags entered in a chip input dialog into the audio creation screen and accepts at most
 * five. The activity's tagList is rebuilt from the input on every click. With five or fewer tags,
 * they are written space-separated into the tag field and the dialog is cancelled. With more, the
 * input is marked with an error and the dialog stays open.
 */
package app.content.upload;

import android.app.Dialog;
import android.view.View;
import android.widget.MultiAutoCompleteTextView;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.contentcreation.CreateAudioActivity;
import com.hootsuite.nachos.NachoTextView;

import java.util.List;

public final class TagSaveClickListener implements View.OnClickListener {
    public final CreateAudioActivity activity;
    public final Dialog dialog;
    public final NachoTextView tagInput;

    public TagSaveClickListener(CreateAudioActivity createAudioActivity, NachoTextView nachoTextView, Dialog dialog2) {
        this.activity = createAudioActivity;
        this.tagInput = nachoTextView;
        this.dialog = dialog2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.tagList.clear();
        NachoTextView nachoTextView = this.tagInput;
        // Turns text still being typed into chips, so that it is counted and saved as well.
        nachoTextView.chipifyAllUnterminatedTokens();
        NachoTextView nachoTextView2 = this.tagInput;
        List<String> chipAndTokenValues = nachoTextView2.getChipAndTokenValues();
        for (String str : chipAndTokenValues) {
            this.activity.tagList.add(str.toString());
        }
        StringBuilder sb = new StringBuilder();
        // For example, tags 'a' and 'b' give the text 'a b ' with a trailing space; six or more
        // tags skip this step and leave tagList holding the rejected values.
        if (this.activity.tagList.size() < 6) {
            for (String str2 : this.activity.tagList) {
                sb.append(str2);
                sb.append(" ");
            }
            MultiAutoCompleteTextView multiAutoCompleteTextView = this.activity.editTextTag;
            multiAutoCompleteTextView.setText(sb);
            this.dialog.cancel();
            return;
        }
        NachoTextView nachoTextView3 = this.tagInput;
        nachoTextView3.setError(this.activity.getString(R.string.maxim_5_tags_only));
    }
}
