package app.event.create;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;

import app.image.ReactionTypes;

import b.d.e.g;

import c0.d0_2;

import com.galmerix.vukasocial.R;

import java.io.File;

import t.w.u_2;

public final class UploadResponseListener implements g {
    public final CreateEventFragment activity;
    public final ProgressDialog progressDialog;

    @Override
    public void b(d0_2 response) {
        // The progress dialog is dismissed before either outcome is reported.
        this.progressDialog.dismiss();
        // Only a g of exactly 200 counts as success; any other value goes into the message below.
        if (response.g == 200) {
            CreateEventFragment fragment = this.activity;
            if (fragment == null) {
                throw null;
            }

            // Receivers registered for this action are told to reload before the dialog shows.
            Intent intent = new Intent("com.galmerix.broadcast.reload");
            Context context = fragment.x();
            if (context == null) {
                throw null;
            }

            context.sendBroadcast(intent);
            Activity hostActivity = fragment.p();
            if (hostActivity == null) {
                throw null;
            }

            AlertDialog dialog = new AlertDialog.Builder(hostActivity).create();
            dialog.setTitle(fragment.L(R.string.upload_successful));
            dialog.setMessage(fragment.L(R.string.event_uploaded));
            // -3 is BUTTON_NEUTRAL; pressing it closes the dialog and finishes the host activity.
            dialog.setButton(-3, fragment.L(R.string.ok), new FinishActivityListener(fragment));
            dialog.show();
            File externalStorage = Environment.getExternalStorageDirectory();
            String path = externalStorage.getPath();
            ReactionTypes reactionTypes = ReactionTypes.instance;
            // Clear the images saved for the upload
            File file = new File(path, "vuka/images");
            if (file.isDirectory()) {
                String[] children = file.list();
                if (children != null) {

                    for (String child : children) {
                        new File(file, child).delete();
                    }
                }
            }

        } else {
            Activity hostActivity = this.activity.p();
            if (hostActivity == null) {
                throw null;
            } else {
                String message = this.activity.L(R.string.something_went_wrong_msg);
                // The value is followed by a closing parenthesis.
                u_2.c1(hostActivity, message + response.g + ')');
            }
        }
    }

    @Override
    public void a(b.d.c.a anError) {
        this.progressDialog.dismiss();
        Activity hostActivity = this.activity.p();
        if (hostActivity == null) {
            throw null;
        } else {
            String message = this.activity.L(R.string.something_went_wrong_msg);
            u_2.c1(hostActivity, message + anError.f + ')');
        }
    }

    public UploadResponseListener(CreateEventFragment activity, ProgressDialog progressDialog) {

        this.activity = activity;
        this.progressDialog = progressDialog;
    }

}
