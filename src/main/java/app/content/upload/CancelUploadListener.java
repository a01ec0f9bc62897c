package app.content.upload;

import android.content.DialogInterface;
import util.view.ViewUtils;

import com.androidnetworking.common.ANRequest;

/**
 * Handler for the cancel-upload button. It cancels the upload's request once that is set, then
 * passes the click on to the dialog's own listener, if one is given.
 */
public final class CancelUploadListener implements DialogInterface.OnClickListener {
    public static final CancelUploadListener instance = new CancelUploadListener();

    /** The upload that the button stops; null until it is sent. */
    public ANRequest<?> request;
    private final DialogInterface.OnClickListener next;

    public CancelUploadListener() {
        this(null);
    }

    public CancelUploadListener(DialogInterface.OnClickListener next) {
        this.next = next;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (request != null) {
            request.cancel(true);
        }
        if (next != null) {
            next.onClick(dialogInterface, i);
        }
        ViewUtils.handleDialogClick();
    }
}
