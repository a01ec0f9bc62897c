/*
 * Stand-in for the JiaoZiVideoPlayer library (cn.jzvd), written for this project from the calls
 * the app makes. It is not the original library.
 */
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A video view that shows the video's thumbnail (set by the caller on thumbImageView) and title.
 * setUp keeps the url, title and screen mode; there is no playback.
 */
public class JzvdStd extends Jzvd {
    public ImageView thumbImageView;
    private TextView titleTextView;
    private String url;
    private int screen;

    public JzvdStd(Context context) {
        super(context);
        init(context);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleTextView = new TextView(context);
        addView(titleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP));
    }

    /** Keeps the video's url and screen mode and shows its title. */
    public void setUp(String url, String title, int screen) {
        this.url = url;
        this.screen = screen;
        titleTextView.setText(title);
    }
}
