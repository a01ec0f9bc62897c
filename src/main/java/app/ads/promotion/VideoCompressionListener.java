/*
 * Shows a video compression run on a CreateWebAdActivity through that activity's progressDialog
 * field. onStart creates and shows a horizontal, non-cancelable dialog at 0. onProgress moves it,
 * and onSuccess or onFail dismisses it. Because only onStart creates the dialog, it must run
 * first, or the other callbacks throw NullPointerException. Success calls the activity's uploadAd.
 * Failure, and the dialog's cancel button, set the activity's videoPath back to the source path
 * this listener was built with.
 */
package app.ads.promotion;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.ads_and_promotion.CreateWebAdActivity;

import kotlin.jvm.internal.Intrinsics;
import com.example.videocompressionlibrary.VideoCompress;

public final class VideoCompressionListener implements VideoCompress.CompressListener {

    @Override
    public void onProgress(float percent) {
        ProgressDialog dialog = activity.progressDialog;
        if (dialog == null) {
            Intrinsics.throwNpe();
        }

        // The cast truncates, e.g. 42.9 shows as 42.
        dialog.setProgress((int) percent);
    }

    @Override
    public void onFail() {
        ProgressDialog dialog = activity.progressDialog;
        if (dialog == null) {
            Intrinsics.throwNpe();
        }

        dialog.dismiss();
        // videoPath is reset to the source path before the toast appears, so the activity keeps no
        // path from the failed run.
        activity.videoPath = sourcePath;
        Toast.makeText(
                activity.appContext,
                activity.getString(R.string.something_went_wrong_compression),
                Toast.LENGTH_LONG
        ).show();
        Log.d("videocompression", "fail");
    }

    @Override
    public void onSuccess() {
        ProgressDialog dialog = activity.progressDialog;
        if (dialog == null) {
            Intrinsics.throwNpe();
        }

        dialog.dismiss();
        // The dialog is dismissed before uploadAd runs, and no path is changed here.
        activity.uploadAd();
    }

    @Override
    public void onStart() {
        // A new dialog is built on every onStart, replacing any earlier one in the shared field.
        activity.progressDialog = new ProgressDialog(activity.appContext);
        ProgressDialog dialog = activity.progressDialog;
        if (dialog == null) {
            Intrinsics.throwNpe();
        }

        dialog.setMessage(activity.getString(R.string.compressing_video));
        dialog = activity.progressDialog;
        if (dialog == null) {
            Intrinsics.throwNpe();
        }

        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog = activity.progressDialog;
        if (dialog == null) {
            Intrinsics.throwNpe();
        }

        // Not cancelable, so back presses don't close it; only the button below can stop the run.
        dialog.setCancelable(false);
        dialog = activity.progressDialog;
        if (dialog == null) {
            Intrinsics.throwNpe();
        }

        dialog.setProgress(0);
        dialog = activity.progressDialog;
        if (dialog == null) {
            Intrinsics.throwNpe();
        }

        // The button cancels the activity's compression task with interruption allowed and
        // restores videoPath to the source. It throws if no task was stored.
        dialog.setButton(-3, activity.getString(R.string.cancel), (dialogInterface, i) -> {
            AsyncTask task = activity.compressionTask;
            if (task == null) {
                Intrinsics.throwNpe();
            }

            task.cancel(true);
            activity.videoPath = sourcePath;
        });
        dialog = activity.progressDialog;
        if (dialog == null) {
            Intrinsics.throwNpe();
        }

        dialog.show();
    }

    public VideoCompressionListener(CreateWebAdActivity activity, String sourcePath) {
        this.activity = activity;
        this.sourcePath = sourcePath;
    }

    public final CreateWebAdActivity activity;
    public final String sourcePath;
}
