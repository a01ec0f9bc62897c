/*
 * Stand-in for Google Play services Maps (com.google.android.gms.maps), written for this project
 * from the calls the app makes. It is not the original library: the real MapView draws its map
 * through the Play services app, which a device without it (or Robolectric) does not have.
 */
package com.google.android.gms.maps;

/** Told once a MapView's map can be used. */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
