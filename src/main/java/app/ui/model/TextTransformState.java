package app.ui.model;

public class TextTransformState extends TransformState {
    public String fontName;
    public Snapshot style;

    @Override
    public void reset() {
         // Also clears fontName and replaces style with a fresh Snapshot.
         rotation = 0;
         zoom = 1;
         flipped = false;
         panX = 0;
         panY = 0;
         fontName = "";
         style = new Snapshot();
    }

    @Override
    public float getMaxZoom() {
        return 1f;
    }

    @Override
    public float getMinZoom() {
        return .2f;
    }


}
