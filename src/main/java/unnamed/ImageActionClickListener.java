/*
 * Maps image-editing buttons to static helpers on CreateImageActivity by action code: 0 rotates
 * right, 1 flips vertically, 2 rotates left, 3 flips horizontally, and 4 crops. Any other code
 * throws a NullPointerException, and the target must be a CreateImageActivity.
 */
package unnamed;

import android.view.View;

import com.galmerix.vukasocial.ui.contentcreation.CreateImageActivity;

public final class ImageActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ImageActionClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            default: {
                throw null;
            }
            case 4: {
                CreateImageActivity.cropImage((CreateImageActivity)this.target);
                return;
            }
            case 3: {
                CreateImageActivity.flipRectHorizontally((CreateImageActivity)this.target);
                return;
            }
            case 2: {
                CreateImageActivity.rotateRectLeft((CreateImageActivity)this.target);
                return;
            }
            case 1: {
                CreateImageActivity.flipRectVertically((CreateImageActivity)this.target);
                return;
            }
            // Action 0 has no body and leaves the switch to reach rotateRectRight below.
            case 0: 
        }
        CreateImageActivity.rotateRectRight((CreateImageActivity)this.target);
    }
}
