/*
 * Holds everything an image entity needs, so it can run later, for instance when a sticker
 * download completes. run reads the activity's motion view at that moment, and does nothing if
 * that view or the bitmap is missing. Otherwise it wraps the bitmap in a new entity sized from the
 * view and adds it.
 */
package app.content.upload;

import android.graphics.Bitmap;

import app.ui.model.TransformState;
import app.ui.model.entity.ImageEntity;

import com.galmerix.vukasocial.ui.contentcreation.CreateImageActivity;
import com.galmerix.vukasocial.utils.widget.MotionView;

/**
 * Adds a picture (a sticker) to the image designer's motion view, centred and at most half the
 * view's width, and redraws it. A null bitmap (a download that failed) adds nothing. The text is
 * kept in the layer's mode, as AddEntityRunnable does for the page editor.
 */
public final class AddImageEntityTask implements Runnable {
    public final CreateImageActivity activity;
    public final Bitmap bitmap;
    public final String text;
    public final int index;

    public AddImageEntityTask(CreateImageActivity activity, Bitmap bitmap, String text, int index) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.text = text;
        this.index = index;
    }

    @Override
    public final void run() {
        MotionView motionView = this.activity.motionView;
        if (motionView == null || this.bitmap == null) {
            return;
        }
        // A fresh layer per picture, carrying the text in its mode field.
        TransformState transformState = new TransformState();
        transformState.mode = this.text;
        // The last argument is the size cap: a view 1080 pixels wide allows at most 540. index is
        // boxed for the constructor.
        ImageEntity imageEntity = new ImageEntity(transformState, this.bitmap, motionView.getWidth(),
                motionView.getHeight(), this.activity.getApplicationContext(), Integer.valueOf(this.index),
                motionView.getWidth() / 2);
        motionView.addEntity(imageEntity);
        // Redraws so the new entity shows at once.
        motionView.invalidate();
    }
}
