/*
 * Dialog button handler bound to one adapter and one row's view holder. On click it sends friend
 * action 2 for that row through FriendListAdapter.sendFriendAction, then dismisses the dialog.
 */
package app.community;

import android.content.DialogInterface;

import app.image.ReactionTypes;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final FriendListAdapter owner;
    public final FriendListAdapter.FriendViewHolder entry;

    @Override
    public final void onClick(DialogInterface action, int id) {
        ReactionTypes reactionTypes = ReactionTypes.INSTANCE;
        FriendListAdapter.sendFriendAction(this.owner, this.entry, 2);
        action.dismiss();
    }

    public ConfirmDialogListener(FriendListAdapter friendListAdapter, FriendListAdapter.FriendViewHolder friendViewHolder) {
        this.owner = friendListAdapter;
        this.entry = friendViewHolder;
    }
}
