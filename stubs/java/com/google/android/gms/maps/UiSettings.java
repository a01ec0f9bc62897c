/*
 * Stand-in for Google Play services Maps (com.google.android.gms.maps), written for this project
 * from the calls the app makes. It is not the original library.
 */
package com.google.android.gms.maps;

/** The map's controls: the toolbar and the gestures, each on or off. */
public final class UiSettings {

    private boolean mapToolbarEnabled = true;
    private boolean gesturesEnabled = true;

    UiSettings() {
    }

    public boolean isMapToolbarEnabled() {
        return mapToolbarEnabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    /** Gestures pan and zoom the map; taps reach the map's click listener either way. */
    public void setAllGesturesEnabled(boolean enabled) {
        // Only stored; the text view has no gestures to turn off.
        gesturesEnabled = enabled;
    }
}
