/*
 * Dialog button listener that leaves the blog screen. It dismisses the dialog before finishing the
 * activity, so the dialog window is not left attached to a finishing activity.
 */
package app.content.upload;

import android.content.DialogInterface;

import com.galmerix.vukasocial.ui.contentcreation.CreateBlogActivity;

public final class BlogExitClickListener implements DialogInterface.OnClickListener {
    public final CreateBlogActivity activity;

    public BlogExitClickListener(CreateBlogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        activity.finish();
    }
}
