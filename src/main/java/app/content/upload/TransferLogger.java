/*
 * Shared network analytics listener that writes each request's time taken, bytes sent, bytes
 * received and cache flag as four debug log lines under one tag.
 */
package app.content.upload;

import android.util.Log;
import com.androidnetworking.interfaces.AnalyticsListener;

public final class TransferLogger implements AnalyticsListener {
    public static final TransferLogger instance = new TransferLogger();

    public TransferLogger() {
    }

    @Override
    public final void onReceived(long j, long j2, long j3, boolean z) {
        String str = "thp";
        Log.d(str, " timeTakenInMillis : " + j);
        Log.d(str, " bytesSent : " + j2);
        Log.d(str, " bytesReceived : " + j3);
        Log.d(str, " isFromCache : " + z);
    }
}
