package imageloader;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;

/** Glide's request manager under the app's name: load(url) gives Glide's request, ending in into(view). */
public final class RequestManager {

    private final com.bumptech.glide.RequestManager glide;

    RequestManager(com.bumptech.glide.RequestManager glide) {
        this.glide = glide;
    }

    public RequestBuilder<Drawable> load(String url) {
        return glide.load(url);
    }
}
