/*
 * Fills a given progress dialog with the upload percentage: bytes sent over total, times 100,
 * truncated, so 300 of 1200 shows 25.
 */
package app.content.upload;

import android.app.ProgressDialog;
import com.androidnetworking.interfaces.UploadProgressListener;

public final class DialogProgressListener implements UploadProgressListener {
    public final ProgressDialog dialog;

    public DialogProgressListener(ProgressDialog progressDialog) {
        this.dialog = progressDialog;
    }

    @Override
    public final void onProgress(long j, long j2) {
        ProgressDialog progressDialog = this.dialog;
        float f = ((float) j) / ((float) j2);
        double d = (double) f;
        Double.isNaN(d);
        progressDialog.setProgress((int) (d * 100.0d));
    }
}
