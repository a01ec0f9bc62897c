/*
 * Stand-in for Google Play services Maps (com.google.android.gms.maps), written for this project
 * from the calls the app makes. It is not the original library.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A camera move: the point to centre on and the zoom level. Made by {@link CameraUpdateFactory}. */
public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
