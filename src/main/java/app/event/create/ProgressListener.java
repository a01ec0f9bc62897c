/*
 * Turns upload progress into a whole-number percentage on the given ProgressDialog.
 */
package app.event.create;

import android.app.ProgressDialog;

import com.androidnetworking.interfaces.UploadProgressListener;

public final class ProgressListener implements UploadProgressListener {
    public final ProgressDialog dialog;

    @Override
    public final void onProgress(long uploaded, long total) {
        // For 512 of 2048 bytes, 0.25 × 100 gives 25; the int cast truncates, so 99.9 shows as 99.
        this.dialog.setProgress((int) ((double) ((float) uploaded / (float) total) * (double) 100.0F));
    }

    public ProgressListener(ProgressDialog dialog) {
        this.dialog = dialog;
    }

}
