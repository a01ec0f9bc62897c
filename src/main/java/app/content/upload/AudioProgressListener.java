/*
 * Turns upload byte counts into a percentage on the audio screen's progress dialog, and throws
 * when that dialog is null.
 */
package app.content.upload;

import android.app.ProgressDialog;

import com.galmerix.vukasocial.ui.contentcreation.CreateAudioActivity;
import com.androidnetworking.interfaces.UploadProgressListener;

public final class AudioProgressListener implements UploadProgressListener {
    public final CreateAudioActivity activity;

    public AudioProgressListener(CreateAudioActivity createAudioActivity) {
        this.activity = createAudioActivity;
    }

    @Override
    public final void onProgress(long j, long j2) {
        ProgressDialog dialog = this.activity.progressDialog;
        if (dialog != null) {
            // Bytes sent over total bytes, times 100, truncated: 512 of 2048 gives 25. A total of
            // 0 with nothing sent yields NaN, which casts to 0.
            float f = ((float) j) / ((float) j2);
            double d = (double) f;
            Double.isNaN(d);
            dialog.setProgress((int) (d * 100.0d));
            return;
        }
        throw null;
    }
}
