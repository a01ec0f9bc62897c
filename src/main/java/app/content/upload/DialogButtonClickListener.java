/*
 * Stateless dialog button listener shared through a single instance. Every press, whatever the
 * button index, is passed on to the view helper.
 */
package app.content.upload;

import android.content.DialogInterface;
import util.view.ViewUtils;

public final class DialogButtonClickListener implements DialogInterface.OnClickListener {
    public static final DialogButtonClickListener INSTANCE = new DialogButtonClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ViewUtils.handleDialogClick();
    }
}
