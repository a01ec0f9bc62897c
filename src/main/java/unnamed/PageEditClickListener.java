/*
 * Maps the page editor's toolbar buttons to CreatePageActivity static helpers by action code: 0, 1
 * and 2 align text left, centre and right, 3 inserts an image, and 4 saves the page. Any other
 * code throws a NullPointerException.
 */
package unnamed;

import android.view.View;

import com.galmerix.vukasocial.ui.contentcreation.CreatePageActivity;

public final class PageEditClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public PageEditClickListener(int action, Object target) {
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
                CreatePageActivity.savePage((CreatePageActivity)this.target);
                return;
            }
            case 3: {
                CreatePageActivity.insertImage((CreatePageActivity)this.target);
                return;
            }
            case 2: {
                CreatePageActivity.alignTextRight((CreatePageActivity)this.target);
                return;
            }
            case 1: {
                CreatePageActivity.alignTextCenter((CreatePageActivity)this.target);
                return;
            }
            // Action 0 has no body and leaves the switch, so it runs alignTextLeft below.
            case 0: 
        }
        CreatePageActivity.alignTextLeft((CreatePageActivity)this.target);
    }
}
