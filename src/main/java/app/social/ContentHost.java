/*
 * Base adapter holding a context and a PrefsStore, so that click listeners which keep only the
 * adapter can start screens and read preferences.
 */
package app.social;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PrefsStore;

/**
 * A list of the user's contents whose rows open them or promote them through
 * unnamed.ContentClickListener, which reads the list's context and prefs (AdListAdapter).
 */
public abstract class ContentHost<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public PrefsStore pref;

    public abstract Context getContext();
}
