/*
 * Feeds upload progress into a progress dialog as a whole percentage.
 */
package app.content.upload;

import android.app.ProgressDialog;

import com.androidnetworking.interfaces.UploadProgressListener;

public final class ProgressUpdateListener implements UploadProgressListener {
    public final ProgressDialog progressDialog;

    public ProgressUpdateListener(ProgressDialog progressDialog2) {
        this.progressDialog = progressDialog2;
    }

    @Override // com.androidnetworking.interfaces.UploadProgressListener
    public final void onProgress(long bytesUploaded, long totalBytes) {
        // The byte ratio is scaled to 0–100 and truncated, so 512 of 2048 bytes gives 0.25 × 100 =
        // 25.
        this.progressDialog.setProgress((int) ((((float) bytesUploaded) / ((float) totalBytes)) * ((double) 100.0f)));
    }
}
