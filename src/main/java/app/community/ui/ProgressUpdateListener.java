/*
 * Turns upload progress reports into a 0 to 100 value on the given progress dialog.
 */
package app.community.ui;

import android.app.ProgressDialog;
import com.androidnetworking.interfaces.UploadProgressListener;

public final class ProgressUpdateListener implements UploadProgressListener {
    public ProgressUpdateListener(ProgressDialog progressDialog) {
      this.dialog = progressDialog;
    }

    public final ProgressDialog dialog;

    @Override
    public final void onProgress(long j, long j2) {
      // Example: 512 of 2048 bytes gives 25. A zero total yields NaN or Infinity, which the int
      // cast turns into 0 or Integer.MAX_VALUE.
      this.dialog.setProgress((int) ((((float) j) / ((float) j2)) * 100.0));
    }
  }
