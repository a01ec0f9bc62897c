/*
 * Stand-in for ExoPlayer (com.google.android.exoplayer2, 2.11), which no registry here serves,
 * written for this project from the calls the app makes. It is not the original library.
 */
package com.google.android.exoplayer2.trackselection;

/** Chooses the tracks a player plays; the stand-in player plays the source's default tracks. */
public abstract class TrackSelector {
}
