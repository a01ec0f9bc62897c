/*
 * Sets up the map of one map item once it is ready: places a single marker at the coordinates
 * stored in the item's tagText, centres the camera there, turns off the map toolbar and forwards
 * taps on the map to the adapter's IndexSelectionListener.
 */
package app.comments.model

import android.os.RemoteException
import app.data.post.MediaPreview
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.RuntimeRemoteException

class MapSetupCallback(private val adapter: ContentsAdapter, private val item: MediaPreview) : OnMapReadyCallback {

    override fun onMapReady(googleMap: GoogleMap) {

        // tagText must be non-null and hold latitude and longitude separated by a comma. For
        // example, "48.2,16.4" splits into 48.2 and 16.4. A missing comma or a non-numeric part
        // throws here, when the map becomes ready.
        val tagText = item.tagText!!
        val coord = tagText.split(",".toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()
        val lat = java.lang.Double.parseDouble(coord[0])
        val lng = java.lang.Double.parseDouble(coord[1])
        val location = LatLng(lat, lng)
        val markerOptions = MarkerOptions()
        markerOptions.position(location)
        markerOptions.title("My location")
        googleMap.addMarker(markerOptions)

        // moveCamera jumps to zoom 14 over the marker without animation.
        val cameraUpdate = CameraUpdateFactory.newLatLngZoom(location, 14f)
        googleMap.moveCamera(cameraUpdate)

        val uiSettings = googleMap.uiSettings
        try {
            uiSettings.isMapToolbarEnabled = false
        } catch (e: RemoteException) {
            // The RemoteException is rethrown wrapped in the Maps runtime exception type.
            throw RuntimeRemoteException(e)
        }

        // a click on the map reports index -100
        googleMap.setOnMapClickListener(object : GoogleMap.OnMapClickListener {
            override fun onMapClick(point: LatLng) {
                adapter.listener.onIndexSelected(-100)
            }
        })
    }
}
