/*
 * Single shared analytics listener that logs each request's time taken, bytes sent, bytes received
 * and cache flag at debug level under the tag "thp", one line each.
 */
package app.market.detail;

import android.util.Log;

import com.androidnetworking.interfaces.AnalyticsListener;

public final class NetworkTimingLogger implements AnalyticsListener {
    final public static NetworkTimingLogger INSTANCE = new NetworkTimingLogger();


    @Override
    public final void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
        Log.d("thp", " timeTakenInMillis : " + timeTakenInMillis);
        Log.d("thp", " bytesSent : " + bytesSent);
        Log.d("thp", " bytesReceived : " + bytesReceived);
        Log.d("thp", " isFromCache : " + isFromCache);
    }
}
