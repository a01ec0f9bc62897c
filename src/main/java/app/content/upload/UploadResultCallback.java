/*
 * Handles the server response to a content upload started from ContentUploadFragment. Only status
 * 200 counts as success. On success the progress dialog is dismissed, a reload broadcast is sent,
 * a success alert whose button finishes the host activity is shown, the saved images are deleted
 * and the fragment's hashtags are cleared. Any other status, and any request error, shows a
 * message ending in the code and dismisses the progress dialog.
 */
package app.content.upload;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;
import util.view.ViewUtils;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.galmerix.vukasocial.R;

import java.io.File;

import app.image.ReactionTypes;
import okhttp3.Response;

public final class UploadResultCallback implements OkHttpResponseListener {
    public final ContentUploadFragment fragment;
    public final ProgressDialog progressDialog;

    public UploadResultCallback(ContentUploadFragment contentUploadFragment, ProgressDialog progressDialog2) {
        this.fragment = contentUploadFragment;
        this.progressDialog = progressDialog2;
    }

    @Override // com.androidnetworking.interfaces.OkHttpResponseListener
    public void onResponse(Response response) {
        if (response.code() == 200) {
            this.progressDialog.dismiss();
            ContentUploadFragment contentUploadFragment = this.fragment;
            contentUploadFragment.getContext().sendBroadcast(new Intent("com.galmerix.broadcast.reload"));
            Context activity = contentUploadFragment.getActivity();
            if (activity == null) {
                throw new NullPointerException();
            }
            AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            alertDialog.setTitle(contentUploadFragment.getString(R.string.upload_successful));
            alertDialog.setMessage(contentUploadFragment.getString(R.string.content_upload_succsfull));
            // -3 is the neutral button position; pressing it finishes the fragment's activity
            // through FragmentFinishClickListener.
            alertDialog.setButton(-3, contentUploadFragment.getString(R.string.ok), new FragmentFinishClickListener(contentUploadFragment));
            alertDialog.show();
            // Remove the locally saved images once the upload has succeeded
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            String path = externalStorageDirectory.getPath();
            ReactionTypes reactionTypes = ReactionTypes.instance;
            File file = new File(path, "vuka/images");
            // Only direct entries of the directory are deleted, and the results of delete are
            // ignored; a missing directory or a null listing skips the cleanup without error.
            if (file.isDirectory()) {
                String[] list = file.list();
                if (list != null) {
                    for (String str : list) {
                        new File(file, str).delete();
                    }
                }
            }
            contentUploadFragment.hashTags.clear();
            return;
        }
        // A failed status shows an error message and dismisses the progress dialog.
        Context activity2 = this.fragment.getActivity();
        if (activity2 != null) {
            // For example, a status of 500 appends '500)' to the error string.
            ViewUtils.showMessage(activity2, this.fragment.getString(R.string.something_went_wrong_upload) + response.code() + ")");
            this.progressDialog.dismiss();
            return;
        }
        throw new NullPointerException();
    }

    @Override // com.androidnetworking.interfaces.OkHttpResponseListener
    public void onError(ANError anError) {
        Context activity = this.fragment.getActivity();
        if (activity != null) {
            // Shows the same message as a failed status, but with the ANError error code.
            ViewUtils.showMessage(activity, this.fragment.getString(R.string.something_went_wrong_upload) + anError.getErrorCode() + ")");
            this.progressDialog.dismiss();
            return;
        }
        throw new NullPointerException();
    }
}
