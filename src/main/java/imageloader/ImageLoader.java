package imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;

/** The app's name for loading images with Glide (CreateSellItemStep2Fragment calls it so). */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(Glide.with(context));
    }
}
