/*
 * Shared MediaPlayer completion listener that does nothing, so a player can be given a listener
 * without reacting to the end of playback.
 */
package app.content.upload;

import android.media.MediaPlayer;

public final class SilentCompletionListener implements MediaPlayer.OnCompletionListener {
    public static final SilentCompletionListener instance = new SilentCompletionListener();

    public SilentCompletionListener() {
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
    }
}
