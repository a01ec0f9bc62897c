/*
 * Turns a long press into a call to VideoAudioOpenActivity.sendLikeUpdate for the stored activity,
 * returning true so the press counts as consumed and no ordinary click follows.
 */
package app.social;

import android.view.View;

import com.galmerix.vukasocial.ui.VideoAudioOpenActivity;

public final class ActivityLongClickListener implements View.OnLongClickListener {
    public final VideoAudioOpenActivity activity;

    public ActivityLongClickListener(VideoAudioOpenActivity videoAudioOpenActivity) {
        this.activity = videoAudioOpenActivity;
    }

    @Override
    public final boolean onLongClick(View view) {
        VideoAudioOpenActivity.sendLikeUpdate(this.activity);
        return true;
    }
}
