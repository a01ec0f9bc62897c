/*
 * Analytics hook for AndroidNetworking requests that logs, under tag "thp", the time taken, the
 * bytes sent and received, and whether the reply came from cache. uploadAd attaches the shared
 * instance.
 */
package com.galmerix.vukasocial.ui.ads_and_promotion;

import android.util.Log;

import com.androidnetworking.interfaces.AnalyticsListener;

public final class NetworkStatsLogger implements AnalyticsListener {
    public static final NetworkStatsLogger instance = new NetworkStatsLogger();

    @Override
    public final void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
        Log.d("thp", " timeTakenInMillis : " + timeTakenInMillis);
        Log.d("thp", " bytesSent : " + bytesSent);
        Log.d("thp", " bytesReceived : " + bytesReceived);
        Log.d("thp", " isFromCache : " + isFromCache);
    }
}
