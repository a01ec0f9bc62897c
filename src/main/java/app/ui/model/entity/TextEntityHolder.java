/*
 * Keeps a grey filled rectangle as a motion-view entity. The constructor places its layer centred
 * horizontally at centerY. The resize methods change the stored width and height by step(), and
 * getWidth, getHeight and drawContent all read those same fields, so the reported size and the
 * painted rectangle follow every resize.
 */
package app.ui.model.entity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.ui.model.TransformState;

/**
 * A filled rectangle (a shape) on a motion view, width x height pixels, centred horizontally at
 * centerY at first. Its size changes in steps of a tenth of the canvas width.
 */
public class TextEntityHolder extends MotionEntity {
    private int width;
    private int height;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextEntityHolder(TransformState layer, int canvasWidth, int canvasHeight, Context context, Integer index,
            int centerY, int width, int height) {
        super(layer, canvasWidth, canvasHeight, context, index);
        this.width = width;
        this.height = height;
        paint.setColor(Color.GRAY);
        layer.panX = canvasWidth / 2f;
        layer.panY = centerY;
    }

    private int step() {
        // A tenth of the canvas width, but at least 10 pixels: a 1080-wide canvas steps by 108, a
        // 50-wide one by 10.
        return Math.max(10, canvasWidth / 10);
    }

    public void increaseWidth() {
        width += step();
    }

    public void decreaseWidth() {
        // Shrinking stops at one step, so the size never goes below step(). For example, a width
        // of 150 with a step of 108 becomes 108, not 42.
        width = Math.max(step(), width - step());
    }

    public void increaseHeight() {
        height += step();
    }

    public void decreaseHeight() {
        height = Math.max(step(), height - step());
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public int getColor() {
        return paint.getColor();
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        canvas.drawRect(0, 0, width, height, paint);
    }
}
