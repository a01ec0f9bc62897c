/*
 * Stand-in for ExoPlayer (com.google.android.exoplayer2, 2.11), which no registry here serves,
 * written for this project from the calls the app makes. It is not the original library.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

/** Where a source's bytes come from: content, file and http URIs, sent with this user agent. */
public class DefaultDataSourceFactory {
    public final Context context;
    public final String userAgent;

    /**
     * The user agent is never sent; MediaPlayer uses its own.
     */
    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }
}
