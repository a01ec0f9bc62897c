/*
 * Receives the events of one video compression run and mirrors them on the CreateBlogActivity that
 * started it. onStart has to come first: it creates the activity's progressDialog, which
 * onProgress, onSuccess and onFail all read, and each of them throws NullPointerException while it
 * is null. On success the pair's second element is added to the activity's convertedVideoPaths and
 * onVideoConverted is told whether this was the last video. The dialog's Cancel button cancels the
 * activity's compressTask.
 */
package app.content.upload;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import com.galmerix.vukasocial.ui.contentcreation.CreateBlogActivity;

import java.util.ArrayList;
import com.example.videocompressionlibrary.VideoCompress;
import kotlin.jvm.internal.Intrinsics;

public final class VideoCompressCallback implements VideoCompress.CompressListener {
    public final CreateBlogActivity activity;
    /**
     * Only the second element is read here: it is the path added to convertedVideoPaths on
     * success.
     */
    public final Pair videoPair;
    /**
     * Passed unchanged to onVideoConverted when this run succeeds.
     */
    public final boolean isLast;

    public VideoCompressCallback(CreateBlogActivity activity, Pair videoPair, boolean isLast) {
        this.activity = activity;
        this.videoPair = videoPair;
        this.isLast = isLast;
    }

    // Compression failed
    @Override
    public void onFail() {
        // The dialog is dismissed, and a long toast (length 1 is LENGTH_LONG) plus a debug log
        // report the failure; convertedVideoPaths is left unchanged.
        ProgressDialog progressDialog = this.activity.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
            Toast.makeText(this.activity.getApplicationContext(), "Something went wrong with the compression", 1).show();
            Log.d("videocompression", "fail");
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    // Compression progress update
    @Override
    public void onProgress(float f) {
        ProgressDialog progressDialog = this.activity.progressDialog;
        if (progressDialog != null) {
            // The progress value is truncated toward zero, so 42.9 sets the bar to 42.
            progressDialog.setProgress((int) f);
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    // Compression finished
    @Override
    public void onSuccess() {
        ProgressDialog progressDialog = this.activity.progressDialog;
        if (progressDialog != null) {
            // The dialog is dismissed first; a null convertedVideoPaths then throws an
            // uninitialized-property error before onVideoConverted is called.
            progressDialog.dismiss();
            ArrayList convertedPaths = this.activity.convertedVideoPaths;
            if (convertedPaths != null) {
                convertedPaths.add(this.videoPair.second);
                this.activity.onVideoConverted(this.isLast);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("convertedVideoPaths");
            throw null;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    // Compression started: show the progress dialog
    @Override
    public void onStart() {
        // Each run gets a new dialog, which replaces the one the activity held before.
        this.activity.progressDialog = new ProgressDialog(this.activity);
        ProgressDialog dialog = this.activity.progressDialog;
        if (dialog != null) {
            StringBuilder message = new StringBuilder("Compressing video (");
            CreateBlogActivity blogActivity = this.activity;
            int total = blogActivity.videoCount;
            ArrayList<Pair<String, String>> videoPaths = blogActivity.videoPaths;
            if (videoPaths != null) {
                // The counter is videoCount minus the entries still in videoPaths, so a videoCount
                // of 3 with 2 entries left shows "Compressing video (1/3)...".
                message.append(total - videoPaths.size());
                message.append("/");
                message.append(this.activity.videoCount);
                message.append(")...");
                dialog.setMessage(message.toString());
                dialog = this.activity.progressDialog;
                if (dialog != null) {
                    // Style 1 is ProgressDialog.STYLE_HORIZONTAL; since the dialog cannot be
                    // cancelled, the neutral (-3) Cancel button is the only way for the user to
                    // stop the run.
                    dialog.setProgressStyle(1);
                    dialog = this.activity.progressDialog;
                    if (dialog != null) {
                        dialog.setCancelable(false);
                        dialog = this.activity.progressDialog;
                        if (dialog != null) {
                            dialog.setProgress(0);
                            dialog = this.activity.progressDialog;
                            if (dialog != null) {
                                dialog.setButton(-3, "Cancel", new CancelCompressListener(this));
                                dialog = this.activity.progressDialog;
                                if (dialog != null) {
                                    dialog.show();
                                    return;
                                } else {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                            }
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("videoPaths");
            throw null;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * Neutral-button handler that calls cancel(true) on the activity's compressTask, allowing a
     * running task to be interrupted; a null task throws an uninitialized-property error.
     */
    static final class CancelCompressListener implements DialogInterface.OnClickListener {
        final VideoCompressCallback callback;

        CancelCompressListener(VideoCompressCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            AsyncTask compressTask = this.callback.activity.compressTask;
            if (compressTask != null) {
                compressTask.cancel(true);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("compressTask");
                throw null;
            }
        }
    }
}
