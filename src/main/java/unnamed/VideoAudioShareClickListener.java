/*
 * Routes clicks on the video and audio viewer by action code: 0 opens comments, 1 sends a like
 * update, and 2 shares the content. Any other code throws a NullPointerException, and the target
 * must be a VideoAudioOpenActivity.
 */
package unnamed;

import android.view.View;

import com.galmerix.vukasocial.ui.VideoAudioOpenActivity;

public final class VideoAudioShareClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public VideoAudioShareClickListener(int action, Object target) {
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
                // The share text is a fixed English literal rather than a string resource, so it
                // is not translated.
                VideoAudioOpenActivity.shareContent((VideoAudioOpenActivity)this.target, "Check this content on Vuka Social");
                return;
            }
            case 1: {
                VideoAudioOpenActivity.sendLikeUpdate((VideoAudioOpenActivity)this.target);
                return;
            }
            case 0: 
        }
        VideoAudioOpenActivity.openComments((VideoAudioOpenActivity)this.target);
    }
}
