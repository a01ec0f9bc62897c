/*
 * Stand-in for the AudioWife library (nl.changer.audiowife), written for this project from the
 * calls the app makes. It is not the original library.
 */
package nl.changer.audiowife;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One audio player (a MediaPlayer) wired to the caller's views: the play view starts playback, the
 * pause view pauses it (only one of the two shows at a time), the seek bar follows and sets the
 * position, and the text views show the elapsed and total time as mm:ss. At the end of playback
 * it goes back to the start and the completion listeners are called.
 */
public class AudioWife {
    private static AudioWife instance;

    protected final List<MediaPlayer.OnCompletionListener> completionListeners = new ArrayList<>();
    protected final List<View.OnClickListener> playListeners = new ArrayList<>();
    protected final List<View.OnClickListener> pauseListeners = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            showProgress();
            if (player != null && player.isPlaying()) {
                handler.postDelayed(this, 200);
            }
        }
    };
    private MediaPlayer player;
    private View playView;
    private View pauseView;
    private SeekBar seekBar;
    private TextView runtimeView;
    private TextView totalTimeView;

    protected AudioWife() {
    }

    public static AudioWife getInstance() {
        if (instance == null) {
            instance = new AudioWife();
        }
        return instance;
    }

    /**
     * Releases any earlier audio, views and listeners, then prepares uri for playback.
     *
     * @throws IllegalStateException when uri cannot be played
     */
    public AudioWife init(Context context, Uri uri) {
        release();
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepare();
        } catch (Exception e) {
            mediaPlayer.release();
            throw new IllegalStateException("Cannot play " + uri, e);
        }
        mediaPlayer.setOnCompletionListener(mp -> {
            handler.removeCallbacks(progressUpdater);
            mp.seekTo(0);
            showPlaying(false);
            showProgress();
            for (MediaPlayer.OnCompletionListener listener : new ArrayList<>(completionListeners)) {
                listener.onCompletion(mp);
            }
        });
        player = mediaPlayer;
        return this;
    }

    public AudioWife setPlayView(View view) {
        playView = view;
        if (view != null) {
            view.setOnClickListener(v -> {
                play();
                for (View.OnClickListener listener : new ArrayList<>(playListeners)) {
                    listener.onClick(v);
                }
            });
        }
        showPlaying(isPlaying());
        return this;
    }

    public AudioWife setPauseView(View view) {
        pauseView = view;
        if (view != null) {
            view.setOnClickListener(v -> {
                pause();
                for (View.OnClickListener listener : new ArrayList<>(pauseListeners)) {
                    listener.onClick(v);
                }
            });
        }
        showPlaying(isPlaying());
        return this;
    }

    public AudioWife setSeekBar(SeekBar bar) {
        seekBar = bar;
        if (bar != null) {
            bar.setMax(player == null ? 0 : player.getDuration());
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser && player != null) {
                        player.seekTo(progress);
                        showProgress();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
        showProgress();
        return this;
    }

    /** Shows the elapsed time. */
    public AudioWife setRuntimeView(TextView view) {
        runtimeView = view;
        showProgress();
        return this;
    }

    /** Shows the length of the audio. */
    public AudioWife setTotalTimeView(TextView view) {
        totalTimeView = view;
        if (view != null) {
            view.setText(format(player == null ? 0 : player.getDuration()));
        }
        return this;
    }

    /** Stops playback, frees the MediaPlayer and forgets the views and listeners. */
    public void release() {
        handler.removeCallbacks(progressUpdater);
        if (player != null) {
            player.release();
            player = null;
        }
        if (playView != null) {
            playView.setOnClickListener(null);
        }
        if (pauseView != null) {
            pauseView.setOnClickListener(null);
        }
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(null);
        }
        playView = null;
        pauseView = null;
        seekBar = null;
        runtimeView = null;
        totalTimeView = null;
        completionListeners.clear();
        playListeners.clear();
        pauseListeners.clear();
    }

    private void play() {
        if (player != null && !player.isPlaying()) {
            player.start();
            showPlaying(true);
            handler.post(progressUpdater);
        }
    }

    private void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        handler.removeCallbacks(progressUpdater);
        showPlaying(false);
        showProgress();
    }

    private boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    private void showPlaying(boolean playing) {
        if (playView != null) {
            playView.setVisibility(playing && pauseView != null ? View.GONE : View.VISIBLE);
        }
        if (pauseView != null) {
            pauseView.setVisibility(playing ? View.VISIBLE : View.GONE);
        }
    }

    private void showProgress() {
        int position = player == null ? 0 : player.getCurrentPosition();
        if (seekBar != null) {
            seekBar.setProgress(position);
        }
        if (runtimeView != null) {
            runtimeView.setText(format(position));
        }
    }

    private static String format(int millis) {
        int seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
