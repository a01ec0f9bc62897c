package app.ui.model;

public class TextTransformState extends TransformState {
    public String fontName;
    public Snapshot style;
    /** The text shown. */
    public String text;
    /** The page editor's styles of the text: bold, italic, underlined, and how its lines align. */
    public boolean bold;
    public boolean italic;
    public boolean underline;
    public android.text.Layout.Alignment alignment = android.text.Layout.Alignment.ALIGN_CENTER;

    /** The style, under the name the page editor gives it (its Font). */
    public Snapshot getFont() {
        return style;
    }

    public void setFont(Snapshot font) {
        style = font;
    }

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
