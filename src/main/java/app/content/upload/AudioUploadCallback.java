/*
 * Handles the HTTP result of an audio upload for the audio creation screen it is built with. A 200
 * response closes the progress and upload dialogs, sends the reload broadcast, shows a success
 * alert whose OK button closes the screen, and empties the vuka/images folder on external storage.
 * Any other status, or a network error, shows a toast and puts the upload dialog back.
 */
package app.content.upload;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import app.image.ReactionTypes;
import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.contentcreation.CreateAudioActivity;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;
import androidx.appcompat.app.AlertDialog;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import okhttp3.Response;

public final class AudioUploadCallback implements OkHttpResponseListener {
    public final CreateAudioActivity activity;

    public AudioUploadCallback(CreateAudioActivity createAudioActivity) {
        this.activity = createAudioActivity;
    }

    @Override // b.d.e.g
    public void onResponse(Response response) {
        // A null response fails Kotlin's parameter check with an exception, so nothing below runs
        // with null.
        if (response == null) {
            Intrinsics.checkNotNullParameter(response, "response");
            throw null;
        }
        StringBuilder builder = new StringBuilder("OnResponse ");
        builder.append(response.code());
        Log.d("thp", builder.toString());
        // Only status 200 counts as success; 201 or any other 2xx code falls to the error branch
        // and reopens the upload dialog.
        if (response.code() == 200) {
            ProgressDialog progressDialog = this.activity.progressDialog;
            // On success the progress dialog must be set; if it is null the else branch throws
            // before any alert is shown.
            if (progressDialog != null) {
                progressDialog.dismiss();
                this.activity.getUploadDialog().dismiss();
                CreateAudioActivity createAudioActivity = this.activity;
                if (createAudioActivity == null) {
                    throw null;
                }
                // The reload broadcast goes out before the alert appears, so receivers hear of the
                // upload even if the user never taps OK.
                createAudioActivity.sendBroadcast(new Intent("com.galmerix.broadcast.reload"));
                AlertDialog alertDialog = new AlertDialog.Builder(createAudioActivity).create();
                Intrinsics.checkExpressionValueIsNotNull(alertDialog, "AlertDialog.Builder(this).create()");
                alertDialog.setTitle(createAudioActivity.getString(R.string.upload_successful));
                alertDialog.setMessage(createAudioActivity.getString(R.string.upload_sucss_audio));
                // -3 is the neutral button slot (DialogInterface.BUTTON_NEUTRAL); its listener
                // dismisses the alert and finishes the activity.
                alertDialog.setButton(-3, createAudioActivity.getString(R.string.ok), new AudioDialogClickListener(createAudioActivity));
                alertDialog.show();
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                Intrinsics.checkExpressionValueIsNotNull(externalStorageDirectory, "Environment.getExternalStorageDirectory()");
                String path = externalStorageDirectory.getPath();
                ReactionTypes reactionTypes = ReactionTypes.instance;
                File file = new File(path, "vuka/images");
                // Only plain files directly inside vuka/images are removed: subfolders are not
                // walked, File.delete returns false on a non-empty folder, and a null list (folder
                // unreadable) skips the loop.
                if (file.isDirectory()) {
                    String[] list = file.list();
                    if (list != null) {
                        for (String str : list) {
                            new File(file, str).delete();
                        }
                    }
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            // The toast text is the error string followed by the status code and a closing
            // parenthesis, so status 500 ends the message with 500).
            StringBuilder message = new StringBuilder(this.activity.getString(R.string.something_went_wrong_msg));
            message.append(response.code());
            message.append(")");
            Toast.makeText(this.activity.getApplicationContext(), message.toString(), 1).show();
            ProgressDialog progressDialog = this.activity.progressDialog;
            // Unlike the success path, a null progress dialog here is skipped quietly, and then
            // the upload dialog is not shown again either.
            if (progressDialog != null) {
                progressDialog.dismiss();
                this.activity.getUploadDialog().show();
            }
        }
    }

    @Override // b.d.e.g
    public void onError(ANError anError) {
        if (anError == null) {
            Intrinsics.checkNotNullParameter(anError, "anError");
            throw null;
        }
        // The same toast as a bad status, with ANError's detail text in place of the status code.
        StringBuilder message = new StringBuilder(this.activity.getString(R.string.something_went_wrong_msg));
        message.append(anError.getErrorDetail());
        message.append(")");
        Toast.makeText(this.activity.getApplicationContext(), message.toString(), 1).show();
        ProgressDialog progressDialog = this.activity.progressDialog;
        // In this path a null progress dialog throws, after the toast has already been shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
            this.activity.getUploadDialog().show();
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }
}
