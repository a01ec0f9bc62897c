/*
 * Stand-in for ExoPlayer (com.google.android.exoplayer2, 2.11), which no registry here serves,
 * written for this project from the calls the app makes. It is not the original library.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/** The view a player shows its video in. */
public class PlayerView extends FrameLayout {
    private SimpleExoPlayer player;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    /**
     * Only stores the player; the library's view shows its video and controls.
     */
    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }
}
