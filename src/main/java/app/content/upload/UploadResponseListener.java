package app.content.upload;

import android.app.ProgressDialog;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.galmerix.vukasocial.ui.contentcreation.ContentUploadActivity;

/**
 * Closes the progress dialog whatever the outcome. Only a successful response goes on to
 * onUploadFinished; an error leaves the activity as it is.
 */
public final class UploadResponseListener implements StringRequestListener {
    public final ContentUploadActivity activity;
    public final ProgressDialog progressDialog;

    public UploadResponseListener(ContentUploadActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onError(ANError error) {
        progressDialog.dismiss();
    }

    @Override
    public void onResponse(String response) {
        progressDialog.dismiss();
        ContentUploadActivity.onUploadFinished(activity);
    }
}
