/*
 * Opens a dialog with comment, post and admin checkboxes prefilled from a member's status string.
 * Update rebuilds the status from the checkboxes, rebinds the row through the adapter, and sends a
 * GET to communityInviteHandler.py with request "mp" and the new code; InviteResponseHandler
 * discards the reply. Remove member hands the row position to the adapter's memberActions. The
 * dialog reads the adapter's context and session, which onCreateViewHolder sets.
 */
package app.comments.model;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.community.CommunityEntry;

import com.androidnetworking.common.ANRequest;
import com.galmerix.vukasocial.R;

public final class PermissionDialogListener implements View.OnClickListener {
    public final MemberPermissionAdapter adapter;
    public final CommunityEntry entry;
    public final int position;


    @Override
    public final void onClick(View view) {
        String[] items = new String[3];
        for (int i = 0; i < 3; i++) {
            items[i] = null;
        }
        // The item order matches the status character order: comment, post, admin.
        items[0] = adapter.context.getString(R.string.comment);
        items[1] = adapter.context.getString(R.string.post);
        items[2] = adapter.context.getString(R.string.admin);
        String status = entry.status;
        // The dialog, the choice listener and the Update handler all share this one array. A
        // status longer than three characters would index past it, and a shorter one leaves the
        // rest unchecked; for example "10" gives true, false, false.
        final boolean[] checkedItems = new boolean[3];
        int length = status.length();
        for (int i2 = 0; i2 < length; i2++) {
            checkedItems[i2] = status.charAt(i2) == '1';
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(adapter.context);
        String title = adapter.context.getString(R.string.update_permission);
        dialogBuilder.setTitle(title);
        PermissionChoiceListener choiceListener = new PermissionChoiceListener(checkedItems);
        dialogBuilder.setMultiChoiceItems(items, checkedItems, choiceListener);
        dialogBuilder.setPositiveButton(adapter.context.getString(R.string.update_text), new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                StringBuilder builder = new StringBuilder();
                // The status is one character per box in item order; for example true, false, true
                // becomes "101".
                for (boolean checked : checkedItems) {
                    builder.append(checked ? "1" : "0");
                }
                // The entry is changed before the request is sent, so the row shows the new
                // permissions whether or not the server accepts them.
                entry.status = builder.toString();
                adapter.notifyItemChanged(position);
                dialogInterface.dismiss();
                String url = adapter.session.getBaseUrl() + "communityInviteHandler.py";
                ANRequest.GetRequestBuilder requestBuilder = new ANRequest.GetRequestBuilder(url);
                requestBuilder.addQueryParameter("communityId", adapter.communityId);
                // The session token authenticates the request together with the community and
                // member ids.
                requestBuilder.addQueryParameter("token", adapter.session.getToken());
                requestBuilder.addQueryParameter("memberId", entry.userId);
                requestBuilder.addQueryParameter("permissionCode", builder.toString());
                requestBuilder.addQueryParameter("request", "mp");
                ANRequest anRequest = requestBuilder.build();
                anRequest.getAsJSONObject(new InviteResponseHandler());
            }
        });
        dialogBuilder.setNegativeButton(adapter.context.getString(R.string.remove_member), new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                // The dialog does not change dataList; removing the member is left to the
                // listener.
                adapter.memberActions.onIndexSelected(position);
            }
        });
        dialogBuilder.show();
    }

    public PermissionDialogListener(MemberPermissionAdapter adapter, CommunityEntry entry, int position) {
        this.adapter = adapter;
        this.entry = entry;
        this.position = position;
    }
}
