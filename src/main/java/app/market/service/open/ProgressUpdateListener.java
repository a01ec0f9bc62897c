package app.market.service.open;

import android.app.ProgressDialog;

import b.d.e.k;

public final class ProgressUpdateListener implements k {

    public final ProgressDialog progressDialog;

    public ProgressUpdateListener(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override
    public final void a(long bytesUploaded, long totalBytes) {
        // The float cast avoids integer division: 512 of 2048 bytes gives 0.25, so progress is 25.
        double fraction = (float) bytesUploaded / totalBytes;
        int progress = (int) (fraction * 100.0);
        this.progressDialog.setProgress(progress);
    }
}
