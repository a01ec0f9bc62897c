/*
 * Stand-in for the JiaoZiVideoPlayer library (cn.jzvd), written for this project from the calls
 * the app makes. It is not the original library.
 */
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the video views. This stand-in plays nothing, so the static calls that stop or pause
 * every playing video have nothing to stop.
 */
public abstract class Jzvd extends FrameLayout {
    public Jzvd(Context context) {
        super(context);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Stops and releases every video; nothing plays here, so it does nothing. */
    public static void releaseAllVideos() {
    }

    /** Pauses the playing video when its screen pauses; nothing plays here, so it does nothing. */
    public static void goOnPlayOnPause() {
    }
}
