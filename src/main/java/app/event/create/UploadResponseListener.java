/*
 * Receives the final HTTP response of an event upload started from CreateEventFragment and closes
 * the progress dialog in every outcome. A 200 reply sends the reload broadcast and shows a success
 * dialog whose OK button uses FinishActivityListener to close the host activity. It also deletes
 * the files saved in the images folder on external storage. Any other status code, or a transport
 * error reported to onError, shows the something-went-wrong message with the code appended.
 */
package app.event.create;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;

import app.image.ReactionTypes;

import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.androidnetworking.error.ANError;

import okhttp3.Response;

import com.galmerix.vukasocial.R;

import java.io.File;

import util.view.ViewUtils;

public final class UploadResponseListener implements OkHttpResponseListener {
    public final CreateEventFragment activity;
    public final ProgressDialog progressDialog;

    @Override
    public void onResponse(Response response) {
        this.progressDialog.dismiss();
        if (response.code() == 200) {
            CreateEventFragment fragment = this.activity;
            if (fragment == null) {
                throw null;
            }

            Intent intent = new Intent("com.galmerix.broadcast.reload");
            Context context = fragment.getContext();
            // Without a context the method returns before the broadcast, so neither the dialog nor
            // the image cleanup happens; a missing host activity likewise skips both.
            if (context == null) {
                return;
            }

            context.sendBroadcast(intent);
            Activity hostActivity = fragment.getActivity();
            if (hostActivity == null) {
                return;
            }

            AlertDialog dialog = new AlertDialog.Builder(hostActivity).create();
            dialog.setTitle(fragment.getString(R.string.upload_successful));
            dialog.setMessage(fragment.getString(R.string.event_uploaded));
            // -3 is DialogInterface.BUTTON_NEUTRAL, so the OK button sits in the neutral position.
            dialog.setButton(-3, fragment.getString(R.string.ok), new FinishActivityListener(fragment));
            dialog.show();
            File externalStorage = Environment.getExternalStorageDirectory();
            String path = externalStorage.getPath();
            ReactionTypes reactionTypes = ReactionTypes.instance;
            // Clear the images saved for the upload
            File file = new File(path, "vuka/images");
            if (file.isDirectory()) {
                String[] children = file.list();
                // list() returns null when the directory cannot be read. Each child is deleted
                // individually, and File.delete leaves non-empty subdirectories in place.
                if (children != null) {

                    for (String child : children) {
                        new File(file, child).delete();
                    }
                }
            }

        } else {
            Activity hostActivity = this.activity.getActivity();
            if (hostActivity == null) {
                return;
            } else {
                String message = this.activity.getString(R.string.something_went_wrong_msg);
                // The status code is appended after the message and followed by ')', so a 500
                // reply ends with 500).
                ViewUtils.showMessage(hostActivity, message + response.code() + ')');
            }
        }
    }

    @Override
    public void onError(ANError anError) {
        this.progressDialog.dismiss();
        Activity hostActivity = this.activity.getActivity();
        if (hostActivity == null) {
            return;
        } else {
            String message = this.activity.getString(R.string.something_went_wrong_msg);
            // Here the appended code comes from the ANError rather than from an HTTP response.
            ViewUtils.showMessage(hostActivity, message + anError.getErrorCode() + ')');
        }
    }

    public UploadResponseListener(CreateEventFragment activity, ProgressDialog progressDialog) {

        this.activity = activity;
        this.progressDialog = progressDialog;
    }

}
