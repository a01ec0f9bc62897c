/*
 * Receives the result of the note upload queued by CreateNoteDialog, and closes its progress
 * dialog in every branch that finds the fragment attached. Status 200 clears the note text and
 * opens a success alert. The alert's OK button, through ReloadDialogListener, broadcasts a reload
 * and closes the note dialog. Any other status, and any network error, shows a message that ends
 * in the status code or the error detail.
 */
package app.content.upload;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galmerix.vukasocial.R;

import app.ids.ResourceIds;
import androidx.fragment.app.FragmentActivity;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import okhttp3.Response;
import util.view.ViewUtils;

public final class NoteUploadCallback implements OkHttpResponseListener {
    public NoteUploadCallback(CreateNoteDialog createNoteDialog, ProgressDialog progressDialog) {
        this.fragment = createNoteDialog;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onError(ANError apiError) {
        FragmentActivity activity = this.fragment.getActivity();
        if (activity != null) {
            // The error detail is added after the localized message and closed with ')'.
            ViewUtils.showMessage(activity, this.fragment.getString(R.string.something_went_wrong_msg) + apiError.getErrorDetail() + ')');
            this.progressDialog.dismiss();
            return;
        }
        throw null;
    }

    @Override
    public void onResponse(Response apiResponse) {
        // Only exactly 200 counts as success; statuses such as 201 or 204 take the failure branch.
        if (apiResponse.code() == 200) {
            EditText editText = (EditText) this.fragment._$_findCachedViewById(ResourceIds.editText);
            editText.setText("");
            this.progressDialog.dismiss();
            CreateNoteDialog createNoteDialog = this.fragment;
            Context context = createNoteDialog.getContext();
            if (context != null) {
                AlertDialog alert = new AlertDialog.Builder(context).create();
                alert.setTitle(createNoteDialog.getString(R.string.upload_successful));
                // clear the dialog message
                alert.setMessage("");
                alert.setButton(-3, "OK", new ReloadDialogListener(createNoteDialog));
                alert.show();
                return;
            }
            throw null;
        } else {
            FragmentActivity activity = this.fragment.getActivity();
            if (activity != null) {
                // For status 500 the text is the localized message followed by "500)".
                ViewUtils.showMessage(activity, this.fragment.getString(R.string.something_went_wrong_msg) + apiResponse.code() + ')');
                this.progressDialog.dismiss();
                return;
            }
            throw null;
        }
    }

    public final CreateNoteDialog fragment;
    public final ProgressDialog progressDialog;
}
