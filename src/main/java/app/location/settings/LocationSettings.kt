package app.location.settings

import android.content.Context
import android.location.LocationManager

import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest

import com.google.android.gms.location.LocationRequest

import java.util.ArrayList

/**
 * Holds one fixed location request and a settings request built from it, so both describe the same
 * request.
 */
class LocationSettings(val context: Context) {

    interface ResultCallback {
        fun onResult(success: Boolean)
    }

    /** The screen that asks (LocationFailureListener starts the system's dialog from it). */
    @JvmField
    val activity: Context = context

    /**
     * Asks whether the location settings allow the request. When they do, callback hears true;
     * when the user can turn location on, the system's dialog opens (its answer comes to the
     * activity under request code 3).
     */
    fun checkSettings(callback: ResultCallback?) {
        settingsClient.checkLocationSettings(settingsRequest)
            .addOnSuccessListener(LocationSuccessListener<Any>(callback))
            .addOnFailureListener(LocationFailureListener(this))
    }

    val settingsClient = LocationServices.getSettingsClient(context)
    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    val locationRequest = com.google.android.gms.location.LocationRequest().apply {
        setPriority(100)
        setInterval(10000)
        // explicit fastest interval of 2000 ms
        setFastestInterval(2000)
    }
    /**
     * Property initializers run in order, so the location request is fully configured before it is
     * placed in this single-item list.
     */
    val settingsRequest = buildSettingsRequest(
        ArrayList<LocationRequest>().apply { add(locationRequest) },
        false,
        false,
        null
    )

    /** Builds the settings request through the public builder: the requests, alwaysShow and needBle. */
    private fun buildSettingsRequest(
        requests: Collection<LocationRequest>,
        alwaysShow: Boolean,
        needBle: Boolean,
        @Suppress("UNUSED_PARAMETER") configuration: Any?
    ): LocationSettingsRequest = LocationSettingsRequest.Builder()
        .addAllLocationRequests(requests)
        .setAlwaysShow(alwaysShow)
        .setNeedBle(needBle)
        .build()

}
