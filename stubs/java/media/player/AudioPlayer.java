/*
 * Stand-in for media.player.AudioPlayer, the AudioWife player (nl.changer.audiowife) under the
 * app's own name, written for this project from the calls the app makes. It is not the original.
 */
package media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

import nl.changer.audiowife.AudioWife;

/**
 * The AudioWife player with its own single instance, setters that chain as AudioPlayer, and the
 * listener lists open to the caller: completion listeners run at the end of playback, play and
 * pause click listeners after the play or pause view is clicked. init and release empty them.
 */
public class AudioPlayer extends AudioWife {
    private static AudioPlayer instance;

    protected AudioPlayer() {
    }

    public static AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    @Override
    public AudioPlayer init(Context context, Uri uri) {
        super.init(context, uri);
        return this;
    }

    @Override
    public AudioPlayer setPlayView(View view) {
        super.setPlayView(view);
        return this;
    }

    @Override
    public AudioPlayer setPauseView(View view) {
        super.setPauseView(view);
        return this;
    }

    @Override
    public AudioPlayer setSeekBar(SeekBar bar) {
        super.setSeekBar(bar);
        return this;
    }

    /** Shows the elapsed time (AudioWife's setRuntimeView). */
    public AudioPlayer setRunTimeView(TextView view) {
        super.setRuntimeView(view);
        return this;
    }

    @Override
    public AudioPlayer setTotalTimeView(TextView view) {
        super.setTotalTimeView(view);
        return this;
    }

    public List<MediaPlayer.OnCompletionListener> getCompletionListeners() {
        return completionListeners;
    }

    public List<View.OnClickListener> getPlayClickListeners() {
        return playListeners;
    }

    public List<View.OnClickListener> getPauseClickListeners() {
        return pauseListeners;
    }
}
