/*
 * Turns the library's primitive progress call into one whose total is null when it is not
 * positive, so (512, -1) arrives as (512, null).
 */
package app.market.service.open;

import com.androidnetworking.interfaces.UploadProgressListener;

/** Upload progress as the service form reads it: the total may be unknown (null). */
public abstract class RequestProgressListener implements UploadProgressListener {

    public abstract void onProgress(long bytesUploaded, Long totalBytes);

    @Override
    public void onProgress(long bytesUploaded, long totalBytes) {
        onProgress(bytesUploaded, totalBytes > 0 ? Long.valueOf(totalBytes) : null);
    }
}
