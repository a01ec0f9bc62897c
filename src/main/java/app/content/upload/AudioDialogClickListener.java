/*
 * Button handler for the audio upload screen's success alert: a click dismisses the dialog, then
 * finishes the activity it was built with.
 */
package app.content.upload;

import android.content.DialogInterface;

import com.galmerix.vukasocial.ui.contentcreation.CreateAudioActivity;

public final class AudioDialogClickListener implements DialogInterface.OnClickListener {
    public final CreateAudioActivity activity;

    public AudioDialogClickListener(CreateAudioActivity createAudioActivity) {
        this.activity = createAudioActivity;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.activity.finish();
    }
}
