/*
 * Shows a bitmap as a motion entity. The constructor shrinks and centres it through the shared
 * layer, but only while that layer is untouched. The width and height it reports feed the base
 * class's drawing and hit box.
 */
package app.ui.model.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.ui.model.TransformState;

/**
 * A picture (sticker or photo) on a motion view, at most size pixels on its longer side (the
 * canvas width when size is 0), centred on the canvas at first.
 */
public class ImageEntity extends MotionEntity {
    private Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public ImageEntity(TransformState layer, Bitmap bitmap, int canvasWidth, int canvasHeight, Context context,
            Integer index, int size) {
        super(layer, canvasWidth, canvasHeight, context, index);
        this.bitmap = bitmap;
        int longest = bitmap == null ? 1 : Math.max(1, Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // A size of 0 or less uses half the canvas width, at least 1. Example: a 2000x1000 bitmap
        // with size 500 gets zoom 500/2000 = 0.25, unless the layer's minimum zoom is higher.
        int target = size > 0 ? size : Math.max(1, canvasWidth / 2);
        if (layer.zoom == 1f && longest > target) {
            layer.zoom = Math.max(layer.getMinZoom(), (float) target / longest);
        }
        if (layer.panX == 0 && layer.panY == 0) {
            layer.panX = canvasWidth / 2f;
            layer.panY = canvasHeight / 2f;
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // A recycled bitmap is skipped, since drawing one throws.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
    }
}
