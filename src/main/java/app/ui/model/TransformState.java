/*
 * Holds the rotation, zoom, flip and pan of an on-screen item, with zoom limits that subclasses
 * override.
 */
package app.ui.model;

public class TransformState {
    public float rotation;
    public float zoom;
    public boolean flipped;
    public float panX;
    public float panY;
    public String mode;
    public boolean locked = false;
    public boolean dirty = false;


    /// INIT

    public TransformState() {
        reset();
    }

    public float getMaxZoom() {
        return 4f;
    }

    public float getMinZoom() {
        return .06f;
    }

    /// INTERACTRIONS

    public void zoomBy(float factor) {
        float nZoom = zoom + factor;
        // zoomBy adds to the zoom, and a result out of range is dropped, not clamped: 3.9 plus 0.2
        // gives 4.1, above 4, so zoom stays at 3.9.
        if (nZoom >= getMinZoom() && nZoom <= getMaxZoom()) {
            zoom = nZoom;
        }
    }

    public void pan(float x, float y) {
        panX += x;
        panY += y;
    }



    public void reset() {
        rotation = 0;
        zoom = 1;
        flipped = false;
        panX = 0;
        panY = 0;
    }
}
