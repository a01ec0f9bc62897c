/*
 * Keeps an entity's placement in a TransformState held by reference, so moving, centring and the
 * bounds all read and write its fields directly. draw moves to the centre, rotates, scales and
 * shifts back by half the size. The scale is negative on x when flipped, which mirrors the entity
 * about its centre. drawContent and the selection border are therefore drawn centred, rotated and
 * scaled alike.
 */
package app.ui.model.entity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import app.ui.model.TransformState;

/**
 * Something placed on a motion view (text, image, shape). Its layer keeps where it is: panX and
 * panY its centre in pixels of the canvas, zoom its scale and rotation its angle in degrees; the
 * entity draws itself there, sized by getWidth() x getHeight() before scaling.
 */
public abstract class MotionEntity {
    public final TransformState layer;
    public int canvasWidth;
    public int canvasHeight;
    public final Context context;
    /** The index the entity was made for (a slot of the page), or null. */
    public final Integer index;
    public boolean isSelected;
    /**
     * The 3-pixel stroke is drawn in content space, so it scales with zoom.
     */
    protected final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected MotionEntity(TransformState layer, int canvasWidth, int canvasHeight, Context context, Integer index) {
        this.layer = layer;
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
        this.context = context;
        this.index = index;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3f);
        borderPaint.setColor(Color.parseColor("#2196F3"));
    }

    public TransformState getLayer() {
        return layer;
    }

    public TransformState getTransform() {
        return layer;
    }

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the content unscaled, with (0,0) at its top-left corner. */
    protected abstract void drawContent(Canvas canvas);

    public PointF absoluteCenter() {
        return new PointF(layer.panX, layer.panY);
    }

    public PointF getCenter() {
        return absoluteCenter();
    }

    public void moveCenterTo(PointF center) {
        layer.panX = center.x;
        layer.panY = center.y;
    }

    public void setCenter(PointF center) {
        moveCenterTo(center);
    }

    public void moveBy(float dx, float dy) {
        // A locked layer ignores moveBy, while moveCenterTo and setCenter do not check the lock.
        if (!layer.locked) {
            layer.pan(dx, dy);
        }
    }

    /** The entity's box on the canvas (rotation left out). */
    public RectF bounds() {
        // Example: a 200x100 entity at zoom 0.5 centred at (300, 400) gives the box from (250,
        // 375) to (350, 425).
        float halfWidth = getWidth() * layer.zoom / 2f;
        float halfHeight = getHeight() * layer.zoom / 2f;
        return new RectF(layer.panX - halfWidth, layer.panY - halfHeight, layer.panX + halfWidth, layer.panY + halfHeight);
    }

    public boolean contains(float x, float y) {
        // This uses the unrotated box, so a rotated entity is hit-tested as if it were upright.
        return bounds().contains(x, y);
    }

    public void draw(Canvas canvas) {
        // save and restore keep these transforms from reaching whatever is drawn after the entity.
        canvas.save();
        canvas.translate(layer.panX, layer.panY);
        canvas.rotate(layer.rotation);
        canvas.scale(layer.flipped ? -layer.zoom : layer.zoom, layer.zoom);
        canvas.translate(-getWidth() / 2f, -getHeight() / 2f);
        drawContent(canvas);
        if (isSelected) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
        }
        canvas.restore();
    }

    /** Lets go of what the entity holds (its bitmap); attach() makes it again. */
    public void detach() {
    }

    public void attach() {
    }
}
