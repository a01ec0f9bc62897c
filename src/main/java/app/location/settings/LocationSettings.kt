package app.location.settings

import android.content.Context
import android.location.LocationManager

import b.k.a.c.i.c
import b.k.a.c.i.d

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

    val settingsClient = c.b(context)
    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    val locationRequest = com.google.android.gms.location.LocationRequest().apply {
        v0(100)
        u0(10000)
        // explicit fastest interval of 2000 ms
        LocationRequest.w0(2000)
        h = true
        g = 2000
    }
    /**
     * Property initializers run in order, so the location request is fully configured before it is
     * placed in this single-item list.
     */
    val settingsRequest = d(
        ArrayList<LocationRequest>().apply { add(locationRequest) },
        false,
        false,
        null
    )

}
