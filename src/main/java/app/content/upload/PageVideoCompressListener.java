/*
 * Handles one step in a chain of video compressions. The start callback builds and shows a
 * progress dialog on the activity, and progress updates fill it. On success, the pair's second
 * value is recorded and the activity is asked to compress the next video. Every callback reads the
 * activity's progressDialog field, so the start callback must run before the others.
 */
package app.content.upload;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import com.galmerix.vukasocial.ui.contentcreation.CreatePageActivity;

import java.util.ArrayList;
import com.example.videocompressionlibrary.VideoCompress;

public final class PageVideoCompressListener implements VideoCompress.CompressListener {
    public final CreatePageActivity activity;
    public final Pair videoPath;
    /**
     * Passed unchanged to each compressNextVideo call, so the whole chain carries the same choice.
     */
    public final boolean uploadAfterCompression;

    @Override
    public void onProgress(float progress) {
        ProgressDialog dialog = activity.progressDialog;
        // The float progress is truncated, so 42.7 shows as 42.
        dialog.setProgress((int) progress);
    }

    @Override
    public void onFail() {
        ProgressDialog dialog = activity.progressDialog;
        dialog.dismiss();
        Toast.makeText(activity.getApplicationContext(), "Something went wrong with the compression2", Toast.LENGTH_LONG).show();
        Log.d("videocompression", "fail");
    }

    @Override
    public void onSuccess() {
        ProgressDialog dialog = activity.progressDialog;
        dialog.dismiss();
        ArrayList convertedVideoPaths = activity.convertedVideoPaths;
        // Only the pair's second element goes into the converted list.
        convertedVideoPaths.add(videoPath.second);
        activity.compressNextVideo(uploadAfterCompression);
    }

    @Override
    public void onStart() {
        // A new dialog replaces the field on every start, so each video gets its own dialog.
        activity.progressDialog = new ProgressDialog(activity);
        ProgressDialog dialog = activity.progressDialog;
        int totalVideoCount = activity.totalVideoCount;
        ArrayList<Pair<String, String>> videoPaths = activity.videoPaths;
        // Shows "current/total" of the videos being compressed
        dialog.setMessage(new StringBuilder("Compressing video (").append(totalVideoCount - videoPaths.size()).append("/").append(activity.totalVideoCount).append(")...").toString());
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Back press cannot dismiss the dialog, so stopping goes through the Cancel button set
        // below.
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.setProgress(0);
        activity.progressDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                AsyncTask compressTask = PageVideoCompressListener.this.activity.compressTask;
                // Cancels the activity's compression task and allows its thread to be interrupted.
                compressTask.cancel(true);
            }
        });
        activity.progressDialog.show();
    }

    public PageVideoCompressListener(CreatePageActivity activity, Pair videoPath, boolean uploadAfterCompression) {
        this.activity = activity;
        this.videoPath = videoPath;
        this.uploadAfterCompression = uploadAfterCompression;
    }
}
