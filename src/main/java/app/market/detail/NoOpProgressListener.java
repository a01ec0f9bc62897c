/*
 * Shared upload progress listener whose callback does nothing, so progress reports are dropped.
 */
package app.market.detail;

import com.androidnetworking.interfaces.UploadProgressListener;

public final class NoOpProgressListener implements UploadProgressListener {
    final public static NoOpProgressListener INSTANCE = new NoOpProgressListener();
    @Override
    public final void onProgress(long bytesUploaded, long totalBytes) {
    }
}
