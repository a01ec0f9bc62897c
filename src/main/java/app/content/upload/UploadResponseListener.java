package app.content.upload;

import android.app.ProgressDialog;

import util.view.ViewUtils;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.contentcreation.ContentUploadActivity;

import okhttp3.Response;

/**
 * Reports the outcome of a content upload from the upload activity and closes the progress dialog.
 */
public final class UploadResponseListener implements OkHttpResponseListener, StringRequestListener {
    public final ContentUploadActivity activity;
    public final ProgressDialog progressDialog;

    public UploadResponseListener(ContentUploadActivity contentUploadActivity, ProgressDialog progressDialog) {
        this.activity = contentUploadActivity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResponse(Response response) {
        // A 200 dismisses the progress dialog and shows the success screen. Any other status
        // shows the status code and a closing parenthesis after the resource text, and also
        // dismisses the dialog.
        if (response.code() == 200) {
            progressDialog.dismiss();
            ContentUploadActivity.showUploadSuccess(activity);
            return;
        }
        ViewUtils.showMessage(activity, activity.getString(R.string.something_went_wrong_upload) + response.code() + ")");
        progressDialog.dismiss();
    }

    /**
     * The reply to an edit (editContents.py, read as a string).
     * Closes the progress dialog whatever the outcome. Only a successful response goes on to
     * onUploadFinished; an error leaves the activity as it is.
     */
    @Override
    public void onResponse(String response) {
        progressDialog.dismiss();
        ContentUploadActivity.onUploadFinished(activity);
    }

    @Override
    public void onError(ANError anError) {
        // Network failures use the same message with the library's error code in place of the HTTP
        // status.
        ViewUtils.showMessage(activity, activity.getString(R.string.something_went_wrong_upload) + anError.getErrorCode() + ")");
        progressDialog.dismiss();
    }
}
