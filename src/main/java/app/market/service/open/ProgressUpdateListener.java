/*
 * Turns upload byte counts reported during a request into a whole-number percentage on the given
 * progress dialog.
 */
package app.market.service.open;

import android.app.ProgressDialog;

import com.androidnetworking.interfaces.UploadProgressListener;

public final class ProgressUpdateListener implements UploadProgressListener {

    public final ProgressDialog progressDialog;

    public ProgressUpdateListener(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onProgress(long bytesUploaded, long totalBytes) {
        // The cast makes this a floating-point division: 512 of 2048 bytes gives 0.25, which
        // becomes progress 25.
        double fraction = (float) bytesUploaded / totalBytes;
        int progress = (int) (fraction * 100.0);
        this.progressDialog.setProgress(progress);
    }
}
