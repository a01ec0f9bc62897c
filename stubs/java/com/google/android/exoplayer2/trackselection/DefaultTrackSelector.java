/*
 * Stand-in for ExoPlayer (com.google.android.exoplayer2, 2.11), which no registry here serves,
 * written for this project from the calls the app makes. It is not the original library.
 */
package com.google.android.exoplayer2.trackselection;

/** The default choice: the source's default tracks. */
public class DefaultTrackSelector extends TrackSelector {
}
