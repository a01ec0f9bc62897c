/*
 * Stand-in for ExoPlayer (com.google.android.exoplayer2, 2.11), which no registry here serves,
 * written for this project from the calls the app makes. It is not the original library.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

/**
 * A player for one media source, played with the platform's MediaPlayer. A source that cannot
 * be opened leaves the player in its error state (getPlayerError), as ExoPlayer reports it.
 */
public class SimpleExoPlayer {
    private final Context context;
    private MediaPlayer mediaPlayer;
    private boolean playWhenReady;
    private boolean prepared;
    private Exception playerError;

    public SimpleExoPlayer(Context context) {
        this.context = context;
    }

    /**
     * Both reset flags are ignored, and every call starts a new MediaPlayer from the beginning.
     */
    public void prepare(ExtractorMediaSource source, boolean resetPosition, boolean resetState) {
        release();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(context, source.uri);
            mediaPlayer.setOnPreparedListener(player -> {
                prepared = true;
                if (playWhenReady) {
                    player.start();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Only errors thrown while opening are kept, whereas ExoPlayer reports any playback
            // error here; MediaPlayer errors during loading or playback are not recorded.
            playerError = e;
            Log.w("SimpleExoPlayer", "cannot play " + source.uri + ": " + e);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (mediaPlayer != null && prepared) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    public Exception getPlayerError() {
        return playerError;
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }
}
