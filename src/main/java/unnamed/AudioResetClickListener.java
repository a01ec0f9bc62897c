/*
 * Handles two buttons of the audio recording screen by action code: 0 saves the recording, and 1
 * dismisses the recording dialog, releases the shared AudioPlayer instance and shows "00:00"
 * again. Any other code throws a NullPointerException, and the target must be a
 * CreateAudioActivity.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import media.player.AudioPlayer;

import com.galmerix.vukasocial.ui.contentcreation.CreateAudioActivity;

public final class AudioResetClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public AudioResetClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            default: {
                throw null;
            }
            case 1: {
                ((CreateAudioActivity)this.target).getRecordingDialog().dismiss();
                AudioPlayer.getInstance().release();
                TextView timeView = ((CreateAudioActivity)this.target).recordingTimeTextView;
                // The elapsed-time label is reset after the player is released, so the screen
                // shows no time left over from the discarded take.
                timeView.setText("00:00");
                return;
            }
            // Action 0 falls out of the switch to saveRecording below.
            case 0: 
        }
        CreateAudioActivity.saveRecording((CreateAudioActivity)this.target);
    }
}
