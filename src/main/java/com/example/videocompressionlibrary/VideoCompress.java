/*
 * Runs a video compression on an AsyncTask and relays its lifecycle to a listener. Each
 * compressVideo call builds a task with a quality constant, executes it with the source and
 * destination paths, and returns it so the caller can cancel or query it. doInBackground hands the
 * paths and quality to VideoController and forwards its progress reports through publishProgress.
 * As a result, onStart, onProgress and the result callbacks all reach the listener on the main
 * thread.
 */
package com.example.videocompressionlibrary;

import android.os.AsyncTask;

/**
 * Makes a smaller MP4 of a video on a background task: VideoController copies the video track and
 * the first audio track into a new MP4 and leaves the rest (other tracks, metadata) out. The
 * listener hears onStart, then onProgress (0 to 100) and onSuccess, or onFail when the source has
 * no video track or can't be read. Cancelling the task deletes nothing; onSuccess is not called.
 */
public final class VideoCompress {
    public static final int COMPRESS_QUALITY_HIGH = 1;
    public static final int COMPRESS_QUALITY_MEDIUM = 2;
    public static final int COMPRESS_QUALITY_LOW = 3;

    private VideoCompress() {
    }

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    public static VideoCompressTask compressVideoHigh(String srcPath, String destPath, CompressListener listener) {
        return start(srcPath, destPath, listener, COMPRESS_QUALITY_HIGH);
    }

    public static VideoCompressTask compressVideoMedium(String srcPath, String destPath, CompressListener listener) {
        return start(srcPath, destPath, listener, COMPRESS_QUALITY_MEDIUM);
    }

    public static VideoCompressTask compressVideoLow(String srcPath, String destPath, CompressListener listener) {
        return start(srcPath, destPath, listener, COMPRESS_QUALITY_LOW);
    }

    private static VideoCompressTask start(String srcPath, String destPath, CompressListener listener, int quality) {
        VideoCompressTask task = new VideoCompressTask(listener, quality);
        // execute() uses AsyncTask's default serial executor, so compressions started here run one
        // after another rather than at once.
        task.execute(srcPath, destPath);
        return task;
    }

    public static class VideoCompressTask extends AsyncTask<String, Float, Boolean> {
        private final CompressListener listener;
        private final int quality;

        public VideoCompressTask(CompressListener listener, int quality) {
            this.listener = listener;
            this.quality = quality;
        }

        @Override
        protected void onPreExecute() {
            // Every callback checks listener first, so a null listener lets the compression run
            // with no reports.
            if (listener != null) {
                listener.onStart();
            }
        }

        @Override
        protected Boolean doInBackground(String... paths) {
            // paths[0] is the source and paths[1] the destination, in the order start() passes
            // them to execute.
            return VideoController.getInstance().convertVideo(paths[0], paths[1], quality, this::publish);
        }

        private void publish(float percent) {
            // publishProgress is protected, so the controller reaches it through this method
            // reference. Each value then arrives in onProgressUpdate on the main thread.
            publishProgress(percent);
        }

        @Override
        protected void onProgressUpdate(Float... percent) {
            if (listener != null) {
                listener.onProgress(percent[0]);
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (listener != null) {
                // Only a true result counts as success. AsyncTask skips onPostExecute for a
                // cancelled task, so a cancelled compression reports neither outcome.
                if (result) {
                    listener.onSuccess();
                } else {
                    listener.onFail();
                }
            }
        }
    }
}
