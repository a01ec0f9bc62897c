/*
 * Upload progress callback that turns bytes sent into a whole percentage on the given dialog.
 */
package app.content.upload;

import android.app.ProgressDialog;
import com.androidnetworking.interfaces.UploadProgressListener;

public final class UploadProgressHandler implements UploadProgressListener {
    public final ProgressDialog progressDialog;

    public UploadProgressHandler(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onProgress(long bytesDone, long totalBytes) {
        // The division is done in float, so 512 of 2048 bytes gives 0.25, which the next line
        // shows as 25.
        double fraction = (float) bytesDone / totalBytes;
        progressDialog.setProgress((int) (fraction * 100.0));
    }
}
