/*
 * Stand-in for Google Play services Maps (com.google.android.gms.maps), written for this project
 * from the calls the app makes. It is not the original library.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of one {@link MapView}: its markers, its camera (centre and zoom) and its click
 * listener. A tap on the MapView reaches the click listener with the camera's centre.
 */
public final class GoogleMap {

    /** Told of a tap on the map, with the tapped point. */
    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private LatLng cameraTarget = new LatLng(0, 0);
    private float zoom = 2f;
    private OnMapClickListener clickListener;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), options.getTitle());
        markers.add(marker);
        view.showMarkers(markers);
        return marker;
    }

    /**
     * Only records centre and zoom; nothing on screen moves.
     */
    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        zoom = update.zoom;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    /**
     * Passes the camera centre, not the tapped point the library would give.
     */
    void click() {
        if (clickListener != null) {
            clickListener.onMapClick(cameraTarget);
        }
    }
}
