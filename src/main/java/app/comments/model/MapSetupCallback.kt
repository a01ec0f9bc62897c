package app.comments.model

import android.os.RemoteException
import app.data.post.MediaPreview
import b.k.a.c.j.b_2
import b.k.a.c.j.d
import com.google.android.gms.maps.model.LatLng

class MapSetupCallback(private val adapter: ContentsAdapter, private val item: MediaPreview) : d {

    override fun r(googleMap: b_2) {

        // !! throws if tagText is null.
        val tagText = item.tagText!!
        // tagText must be "lat,lng", e.g. "51.5,-0.12" gives lat 51.5 and lng -0.12. Fewer than
        // two parts or non-numeric parts make the lines below throw.
        val coord = tagText.split(",".toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()
        val lat = java.lang.Double.parseDouble(coord[0])
        val lng = java.lang.Double.parseDouble(coord[1])
        val location = LatLng(lat, lng)
        val markerOptions = b.k.a.c.j.h.d()
        markerOptions.u0(location)
        markerOptions.f = "My location"
        googleMap.a(markerOptions)

        val cameraUpdate = b.k.a.c.e.s.e.A0(location, 14f)
        googleMap.c(cameraUpdate)

        val uiSettings = googleMap.b()
        try {
            uiSettings.a.f0(false)
        } catch (e: RemoteException) {
            throw b.k.a.c.j.h.e(e)
        }

        // a click on the map reports index -100
        googleMap.d(object : b_2.c {
            override fun a(point: LatLng) {
                adapter.listener.onIndexSelected(-100)
            }
        })
    }
}
