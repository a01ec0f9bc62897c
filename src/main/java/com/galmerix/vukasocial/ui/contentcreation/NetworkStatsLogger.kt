/*
 * Logs the time taken, bytes sent, bytes received and cache flag reported for each request, at
 * debug level under the tag "thp".
 */
package com.galmerix.vukasocial.ui.contentcreation

import android.util.Log
import com.androidnetworking.interfaces.AnalyticsListener

object NetworkStatsLogger : AnalyticsListener {
    override fun onReceived(millis: Long, bytesSent: Long, bytesReceived: Long, isFromCache: Boolean) {
        Log.d("thp", " timeTakenInMillis : " + millis)
        Log.d("thp", " bytesSent : " + bytesSent)
        Log.d("thp", " bytesReceived : " + bytesReceived)
        Log.d("thp", " isFromCache : " + isFromCache)
    }
}
