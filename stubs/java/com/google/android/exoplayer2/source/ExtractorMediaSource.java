/*
 * Stand-in for ExoPlayer (com.google.android.exoplayer2, 2.11), which no registry here serves,
 * written for this project from the calls the app makes. It is not the original library.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/** A media file at a URI (the 5-argument constructor of 2.11, handler and listener optional). */
public class ExtractorMediaSource {
    public interface EventListener {
        void onLoadError(java.io.IOException error);
    }

    public final Uri uri;
    public final DefaultDataSourceFactory dataSourceFactory;

    /**
     * The extractors factory, handler and listener are dropped, so onLoadError is never called.
     */
    public ExtractorMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory,
            DefaultExtractorsFactory extractorsFactory, Handler eventHandler, EventListener eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }
}
