/*
 * Writes upload progress as a percentage into the progress dialog of ProfileUpdateActivity, which
 * must be set before the upload starts.
 */
package app.social;

import android.app.ProgressDialog;

import com.galmerix.vukasocial.ui.ProfileUpdateActivity;

import kotlin.jvm.internal.Intrinsics;

public final class UploadProgressListener implements com.androidnetworking.interfaces.UploadProgressListener {
    public final ProfileUpdateActivity activity;

    @Override
    public final void onProgress(long bytesUploaded, long totalBytes) {
        ProgressDialog progressDialog = this.activity.progressDialog;
        if (progressDialog == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // For 512 of 2048 bytes this gives 0.25 × 100 = 25. A zero total gives NaN or infinity,
        // which the cast turns into 0 or Integer.MAX_VALUE.
        progressDialog.setProgress((int) ((((float) bytesUploaded) / ((float) totalBytes)) * 100.0d));
    }

    public UploadProgressListener(ProfileUpdateActivity activity) {
        this.activity = activity;
    }
}
