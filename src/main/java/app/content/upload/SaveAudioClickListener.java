/*
 * Save button of the audio prompt. It stops playback and checks that the description is not empty.
 * If it is filled in, it hides the keyboard, closes the prompt and starts the upload with the
 * description. An empty description shows an error on its input layout and goes no further. Any
 * exception while closing the prompt or starting the upload is printed and reported in a long
 * toast. Missing description views throw a NullPointerException.
 */
package app.content.upload;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.contentcreation.CreateAudioActivity;
import com.google.android.material.textfield.TextInputLayout;
import media.player.AudioPlayer;

public final class SaveAudioClickListener implements View.OnClickListener {
    public SaveAudioClickListener(CreateAudioActivity createAudioActivity, View view) {
        this.activity = createAudioActivity;
        this.promptView = view;
    }

    @Override
    public final void onClick(View view) {
        // Released before the check, so playback stops even when the description turns out to be
        // empty.
        AudioPlayer.getInstance().release();
        CreateAudioActivity createAudioActivity = this.activity;
        EditText description = createAudioActivity.editTextDescription;
        if (description != null) {
            Editable text = description.getText();
            boolean isValid = true;
            boolean isEmpty;
            
            int length = text.length();
            if (length == 0) isEmpty = true;
            else isEmpty = false;
            
            if (isEmpty) {
                
                TextInputLayout layout = createAudioActivity.editTextDescriptionLayout;
                if (layout != null) {
                    // Setting error text also turns on the error display. isValid set to false
                    // skips both blocks below.
                    layout.setError(createAudioActivity.getString(R.string.error_description));
                    isValid = false;
                } else {
                    throw null;
                }
            } else {
                TextInputLayout layout = createAudioActivity.editTextDescriptionLayout;
                if (layout != null) {
                    // Clears a message left by an earlier attempt with an empty description.
                    layout.setErrorEnabled(false);
                    isValid = true;
                } else {
                    throw null;
                }
            }
            if (isValid) {
                EditText description2 = this.activity.editTextDescription;
                if (description2 != null) {
                    this.activity.hideKeyboard(description2);
                } else {
                    throw null;
                }
            }
            if (isValid) {
                try {
                    // The prompt is dismissed first, so an upload that fails to start leaves the
                    // prompt closed, with only the toast shown.
                    this.activity.getPromptDialog().dismiss();
                    createAudioActivity = this.activity;
                    EditText description3 = this.activity.editTextDescription;
                    if (description3 != null) {
                        // The first argument is always empty here; only the description text is
                        // taken from the prompt.
                        CreateAudioActivity.startUpload(createAudioActivity, "", description3.getText().toString());
                    } else {
                        throw null;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // A toast duration of 1 is LENGTH_LONG.
                    Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.something_went_wrong_compression), 1).show();
                }
            }
            return;
        }
        throw null;
    }

    public final CreateAudioActivity activity;
    public final View promptView;
}
