/*
 * Sets the audio screen's progress back to zero through CreateAudioActivity.updateProgress,
 * wrapped as a Runnable so it can be posted to run later.
 */
package app.content.upload;

import com.galmerix.vukasocial.ui.contentcreation.CreateAudioActivity;

public final class ResetProgressRunnable implements Runnable {
    public final CreateAudioActivity activity;

    public ResetProgressRunnable(CreateAudioActivity createAudioActivity) {
        this.activity = createAudioActivity;
    }

    @Override
    public final void run() {
        CreateAudioActivity.updateProgress(this.activity, 0.0f);
    }
}
