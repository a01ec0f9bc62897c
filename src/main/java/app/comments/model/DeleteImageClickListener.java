/*
 * Click handler for a media preview's delete control in ContentsAdapter. It stops any Jzvd video
 * players and asks for confirmation in a dialog. On Yes it removes the first contentsList entry
 * whose overlayView equals the clicked view and refreshes the whole adapter; No dismisses the
 * dialog through the shared DismissClickListener.
 */
package app.comments.model;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.data.post.MediaPreview;

import com.galmerix.vukasocial.R;

import java.util.Objects;
import cn.jzvd.Jzvd;

public final class DeleteImageClickListener implements View.OnClickListener {
    public final ContentsAdapter owner;

    @Override
    public final void onClick(final View view) {
        // Every Jzvd player is released before the dialog opens.
        Jzvd.releaseAllVideos();
        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.context);
        String string = this.owner.context.getString(R.string.delete_item);
        builder.setTitle(string);
        String string2 = this.owner.context.getString(R.string.do_you_want_to_delete);
        builder.setMessage(string2);
        builder.setPositiveButton(this.owner.context.getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Removes the entry whose overlay view was clicked
                int size = DeleteImageClickListener.this.owner.contentsList.size();
                // Size is read once, but the loop breaks right after the removal, so the shifted
                // indices are never read. If no entry matches the clicked view, nothing changes.
                for (int index = 0; index < size; index++) {
                    MediaPreview mediaPreview = DeleteImageClickListener.this.owner.contentsList.get(index);
                    if (Objects.equals(mediaPreview.overlayView, view)) {
                        DeleteImageClickListener.this.owner.contentsList.remove(mediaPreview);
                        // notifyDataSetChanged rebinds every row, since the removed index is not
                        // reported on its own.
                        DeleteImageClickListener.this.owner.notifyDataSetChanged();
                        break;
                    }
                }
            }
        });
        builder.setNegativeButton(this.owner.context.getString(R.string.no), DismissClickListener.INSTANCE);
        Dialog dialog = builder.create();
        dialog.show();
    }

    public DeleteImageClickListener(ContentsAdapter contentsAdapter) {
        this.owner = contentsAdapter;
    }
}
