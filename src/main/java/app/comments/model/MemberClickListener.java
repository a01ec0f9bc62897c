/*
 * Click handler for a member row's request button; it reports the row position captured at bind
 * time to the MemberListAdapter's IndexSelectionListener.
 */
package app.comments.model;

import android.view.View;

public final class MemberClickListener implements View.OnClickListener {
    public final MemberListAdapter owner;
    public final int position;

    @Override
    public final void onClick(View view) {
        this.owner.listener.onIndexSelected(this.position);
    }

    public MemberClickListener(MemberListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }
}
