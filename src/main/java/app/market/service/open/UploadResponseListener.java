/*
 * Handles the server's reply to the service upload. On a network error or any status other than
 * 200, it shows a failure message that carries the error detail or the status code. On 200 it
 * broadcasts a reload and shows a success dialog whose OK button finishes the activity. It then
 * deletes the files in the local images folder. Each path dismisses the progress dialog first,
 * before checking whether the fragment is still attached.
 */
package app.market.service.open;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import androidx.fragment.app.FragmentActivity;

import okhttp3.Response;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;

import com.galmerix.vukasocial.R;

import java.io.File;

import app.image.ReactionTypes;
import util.view.ViewUtils;

public final class UploadResponseListener implements OkHttpResponseListener {
    public final ServiceStep2Fragment fragment;

    public final ProgressDialog progressDialog;

    public UploadResponseListener(ServiceStep2Fragment fragment, ProgressDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onError(ANError anError) {
        this.progressDialog.dismiss();
        FragmentActivity activity = this.fragment.getActivity();
        if (activity == null) {
            return;
        } else {
            // The message is the resource text followed by the error detail and a closing
            // parenthesis.
            StringBuilder message = new StringBuilder();
            message.append(this.fragment.getString(R.string.something_went_wrong_msg));
            message.append(anError.getErrorDetail());
            message.append(")");
            ViewUtils.showMessage(activity, message.toString());
        }
    }

    @Override
    public void onResponse(Response response) {
        // Only exactly 200 counts as success; 201, for example, takes the failure branch.
        if (response.code() == 200) {
            this.progressDialog.dismiss();
            ServiceStep2Fragment offerFragment = this.fragment;
            // The broadcast tells any receiver registered for this action to reload its data.
            Intent reloadIntent = new Intent("com.galmerix.broadcast.reload");
            Context context = offerFragment.getContext();
            if (context == null) {
                return;
            }

            // Both early returns skip the success dialog and the file cleanup if the fragment has
            // lost its context or activity.
            context.sendBroadcast(reloadIntent);
            FragmentActivity activity = offerFragment.getActivity();
            if (activity == null) {
                return;
            }

            AlertDialog dialog = (new AlertDialog.Builder((Context) activity)).create();
            dialog.setTitle(offerFragment.getString(R.string.upload_successful));
            dialog.setMessage(offerFragment.getString(R.string.service_succs_submited));
            // -3 is DialogInterface.BUTTON_NEUTRAL, so OK appears as the neutral button.
            dialog.setButton(-3, offerFragment.getString(R.string.ok), new FinishActivityClickListener(offerFragment));
            dialog.show();
            // Removes the locally stored images once the upload has succeeded.
            File storageDir = Environment.getExternalStorageDirectory();
            String dirPath = storageDir.getPath();
            ReactionTypes types = ReactionTypes.instance;
            // The folder is vuka/images under the external storage root.
            File imagesDir = new File(dirPath, "vuka/images");
            if (imagesDir.isDirectory()) {
                // list() returns null if the folder cannot be read. Only direct entries are
                // deleted, and each delete result is ignored.
                String[] fileNames = imagesDir.list();
                if (fileNames != null) {
                    int index = 0;

                    for (int count = fileNames.length; index < count; ++index) {
                        String fileName = fileNames[index];
                        (new File(imagesDir, fileName)).delete();
                    }
                }
            }
        } else {
            this.progressDialog.dismiss();
            FragmentActivity activity = this.fragment.getActivity();
            if (activity == null) {
                return;
            }

            StringBuilder message = new StringBuilder();
            message.append(this.fragment.getString(R.string.something_went_wrong_msg));
            // A 500 status, for example, yields the resource text followed by "500)".
            message.append(response.code());
            message.append(")");
            ViewUtils.showMessage(activity, message.toString());
        }
    }


}
