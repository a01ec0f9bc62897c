/*
 * Shows the same comment, post and admin checkbox dialog for a row of SelectedMemberListAdapter,
 * prefilled from the entry's status string. Update writes the checked boxes back into the status
 * and refreshes that row. It sends no request and offers no remove button, so the change stays in
 * the local entry. The adapter's context must already be set when the dialog opens.
 */
package app.comments.model;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.community.CommunityEntry;

import com.galmerix.vukasocial.R;

public final class SimplePermissionDialogListener implements View.OnClickListener {
    public final SelectedMemberListAdapter adapter;
    public final CommunityEntry entry;
    public final int position;

    @Override
    public final void onClick(View view) {
        String[] items = new String[3];
        for (int i = 0; i < 3; i++) {
            items[i] = null;
        }
        items[0] = adapter.context.getString(R.string.comment);
        items[1] = adapter.context.getString(R.string.post);
        items[2] = adapter.context.getString(R.string.admin);
        String status = entry.status;
        // A status longer than three characters would index past this array, and a shorter one
        // leaves the remaining boxes unchecked; for example "1" checks only comment.
        final boolean[] checkedItems = new boolean[3];
        int length = status.length();
        for (int i2 = 0; i2 < length; i2++) {
            checkedItems[i2] = status.charAt(i2) == '1';
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(adapter.context);
        String title = adapter.context.getString(R.string.update_permission);
        dialogBuilder.setTitle(title);
        SimpleChoiceListener choiceListener = new SimpleChoiceListener(checkedItems);
        dialogBuilder.setMultiChoiceItems(items, checkedItems, choiceListener);
        dialogBuilder.setPositiveButton(adapter.context.getString(R.string.update_text), new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                StringBuilder builder = new StringBuilder();
                // For example false, true, false becomes "010", in the same comment, post, admin
                // order.
                for (boolean checked : checkedItems) {
                    builder.append(checked ? "1" : "0");
                }
                entry.status = builder.toString();
                // The row is rebound from the position captured when its listener was made.
                adapter.notifyItemChanged(position);
                dialogInterface.dismiss();
            }
        });
        dialogBuilder.show();
    }

    public SimplePermissionDialogListener(SelectedMemberListAdapter adapter, CommunityEntry entry, int position) {
        this.adapter = adapter;
        this.entry = entry;
        this.position = position;
    }
}
