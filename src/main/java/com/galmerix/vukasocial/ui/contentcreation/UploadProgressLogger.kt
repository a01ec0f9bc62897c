/*
 * Singleton AnalyticsListener that writes each request's elapsed time, bytes sent and received,
 * and cache flag to the debug log as four lines under one tag.
 */
package com.galmerix.vukasocial.ui.contentcreation

import android.util.Log
import com.androidnetworking.interfaces.AnalyticsListener

object UploadProgressLogger : AnalyticsListener {
    override fun onReceived(
        timeTakenInMillis: Long,
        bytesSent: Long,
        bytesReceived: Long,
        isFromCache: Boolean
    ) {
        Log.d("thp", " timeTakenInMillis : $timeTakenInMillis")
        Log.d("thp", " bytesSent : $bytesSent")
        Log.d("thp", " bytesReceived : $bytesReceived")
        Log.d("thp", " isFromCache : $isFromCache")
    }
}
