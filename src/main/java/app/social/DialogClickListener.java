/*
 * A shared dialog click handler: any button press goes to ViewUtils.handleDialogClick, which
 * receives neither the dialog nor the button.
 */
package app.social;

import android.content.DialogInterface;
import util.view.ViewUtils;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public static final DialogClickListener instance = new DialogClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ViewUtils.handleDialogClick();
    }
}
