/*
 * Handles the popup menu on a removable pager image. For the delete item it asks for confirmation;
 * on Yes it removes that image's path from the owning ImageRemovePagerAdapter's list and refreshes
 * the pager. The path is captured at construction so that removal targets the image the page was
 * built for.
 */
package app.comments.model;

import android.content.DialogInterface;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.galmerix.vukasocial.R;

import java.util.ArrayList;

public final class ImageRemoveMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final ImageRemovePagerAdapter owner;
    public final int position;
    /**
     * Removing by this value keeps working after earlier pages are deleted and indices shift. For
     * example, with [a, b, c], after a is removed, b's listener still removes "b" even though b is
     * now at index 0.
     */
    private final String path;

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.delete) {
            // Asks for confirmation before removing the image at this position
            AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.context);
            builder.setTitle("Delete this?");
            builder.setMessage("Are you sure to remove this image");
            DialogInterface.OnClickListener removeImage = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    ArrayList<String> imagePaths = ImageRemoveMenuListener.this.owner.imagePaths;
                    // Removes by value, the path this page was built with. With duplicate paths,
                    // ArrayList.remove(Object) drops the first equal entry.
                    imagePaths.remove(ImageRemoveMenuListener.this.path);
                    ImageRemoveMenuListener.this.owner.notifyDataSetChanged();
                }
            };
            builder.setPositiveButton("Yes", removeImage);
            DialogInterface.OnClickListener cancelClickListener = CancelClickListener.INSTANCE;
            builder.setNegativeButton("Cancel", cancelClickListener);
            builder.show();
        }
        // Returns true for every item, so the click counts as consumed even when it was not the
        // delete item.
        return true;
    }

    public ImageRemoveMenuListener(ImageRemovePagerAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
        // The position must be a valid index at construction, or get throws
        // IndexOutOfBoundsException.
        this.path = owner.imagePaths.get(position);
    }
}
