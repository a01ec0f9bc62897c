/*
 * Builds an image layer from a bitmap and adds it to the page editor's motion view. run reads the
 * view's width and height at the moment it executes, so the entity is sized to the view as it is
 * then. It redraws the view once the entity is added. The mode number decides which flag is set on
 * the entity's transform state.
 */
package app.content.upload;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import app.ui.model.TransformState;
import app.ui.model.entity.ImageEntity;

import com.galmerix.vukasocial.ui.contentcreation.CreatePageActivity;
import com.galmerix.vukasocial.utils.widget.MotionViewWithoutRotate;

public final class AddEntityRunnable implements Runnable {
    public AddEntityRunnable(CreatePageActivity createPageActivity, String str, int i, Bitmap bitmap, int i2, int i3) {
        this.activity = createPageActivity;
        this.text = str;
        this.mode = i;
        this.bitmap = bitmap;
        this.index = i2;
        this.size = i3;
    }

    @Override
    public final void run() {
        // The text argument becomes the state's mode. Modes 1 and 2 both set locked, mode 3 sets
        // dirty, and any other value sets neither.
        TransformState transformState = new TransformState();
        transformState.mode = this.text;
        if (this.mode == 1) {
            transformState.locked = true;
        }
        if (this.mode == 2) {
            transformState.locked = true;
        }
        if (this.mode == 3) {
            transformState.dirty = true;
        }
        Bitmap bitmap = this.bitmap;
        FrameLayout layout = this.activity.motionView;
        if (layout != null) {
            int width = layout.getWidth();
            layout = this.activity.motionView;
            if (layout != null) {
                // Width and height are the motion view's current size, which is 0 if the view has
                // not been laid out yet. The index is boxed for the entity constructor.
                ImageEntity imageEntity = new ImageEntity(transformState, bitmap, width, layout.getHeight(), this.activity.getApplicationContext(), Integer.valueOf(this.index), this.size);
                MotionViewWithoutRotate motionView = this.activity.motionView;
                if (motionView != null) {
                    motionView.addEntity(imageEntity);
                    motionView = this.activity.motionView;
                    if (motionView != null) {
                        motionView.refresh();
                        return;
                    }
                    throw null;
                }
                throw null;
            }
            throw null;
        }
        // Each check of motionView that finds it null ends in a NullPointerException.
        throw null;
    }

    public final CreatePageActivity activity;
    public final Bitmap bitmap;
    public final int index;
    public final int mode;
    public final int size;
    public final String text;
}
