/*
 * Base adapter with a public Context and ActionListener that its creator sets and its row
 * listeners read; nothing here sets or checks them.
 */
package app.social.communities;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ActionListener;

/**
 * A list whose rows report to the screen that shows them: the comment list (CommentAdapter), whose
 * row buttons (unnamed.CommunityClickListener) read the context and the listener from here.
 */
public abstract class CommunityAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public Context context;
    public ActionListener listener;
}
