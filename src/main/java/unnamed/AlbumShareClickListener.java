/*
 * Routes a click on an album screen by its action code: 0 opens comments, 1 toggles the like, 2
 * shares the album with the localized share text, and any other code throws a
 * NullPointerException. The target is cast to AlbumOpenActivity only when clicked, so a wrong type
 * fails then.
 */
package unnamed;

import android.view.View;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.AlbumOpenActivity;

public final class AlbumShareClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public AlbumShareClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            default: {
                throw null;
            }
            case 2: {
                AlbumOpenActivity activity = (AlbumOpenActivity)this.target;
                String shareText = activity.getString(R.string.share_image_text);
                AlbumOpenActivity.shareAlbum(activity, shareText);
                return;
            }
            case 1: {
                AlbumOpenActivity.toggleLike((AlbumOpenActivity)this.target);
                return;
            }
            // Action 0 has no body and leaves the switch, so it reaches the openComments call
            // below.
            case 0: 
        }
        AlbumOpenActivity.openComments((AlbumOpenActivity)this.target);
    }
}
