/*
 * Handles the server reply to an offer upload from a CreateOfferFragment. A 200 status shows the
 * main layout, sends the "com.galmerix.broadcast.reload" broadcast, opens a dialog whose OK button
 * finishes the activity, and deletes the files in vuka/images on external storage. Any other
 * status, or a network error, shows a long toast with the status code or error detail, then shows
 * the form again and hides the progress layout.
 */
package app.market.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.galmerix.vukasocial.R;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Response;

public final class UploadResponseHandler implements OkHttpResponseListener {
    public final CreateOfferFragment fragment;

    @Override
    public void onResponse(Response response) {
        // Logged under the same "thp" tag as NetworkTimingLogger.
        Log.d("thp", "OnResponse " + response.code());
        // Only exactly 200 counts as success; other 2xx codes take the error branch.
        if (response.code() == 200) {
            ConstraintLayout mainLayout =
                    (ConstraintLayout) fragment.findCachedView(R.id.mainLayout);
            // findCachedView returns null once the fragment's view is gone, so this dereference
            // needs the view to still exist.
            mainLayout.setVisibility(View.VISIBLE);

            // ask the other screens to reload their data
            Intent intent = new Intent("com.galmerix.broadcast.reload");
            Context context = fragment.getContext();
            if (context == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            context.sendBroadcast(intent);

            // creating alert
            FragmentActivity activity = fragment.getActivity();
            if (activity == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            AlertDialog.Builder uploadDialog = new AlertDialog.Builder(activity);
            AlertDialog dialog = uploadDialog.create();
            dialog.setTitle(fragment.getString(R.string.upload_successful));
            dialog.setMessage(fragment.getString(R.string.offersubmited));
            // -3 is the neutral button slot. Its listener dismisses the dialog and finishes the
            // fragment's activity.
            dialog.setButton(-3, fragment.getString(R.string.ok), new DismissAndFinishListener(fragment));
            dialog.show();
            // remove the images left in the app's folder on external storage
            File dir = new File(Environment.getExternalStorageDirectory().getPath(),
                    "vuka/images");
            // Only entries directly inside the folder are deleted, and failed deletions are not
            // reported. A missing folder skips this step.
            if (dir.isDirectory()) {
                String[] children = dir.list();
                if (children != null) {
                    int length = children.length;

                    for (int i = 0; i < length; ++i) {
                        String child = children[i];
                        (new File(dir, child)).delete();
                    }
                }
            }
        } else {
            // The message is followed by the code and ')', so a 500 reply shows the message then
            // "500)".
            Toast.makeText(fragment.getContext(), fragment.getString(R.string.something_went_wrong_msg) + response.code() + ')', Toast.LENGTH_LONG).show();
            showForm();
        }
    }


    @Override
    public void onError(ANError anError) {
        // Same format as the status branch, with the library's error detail in place of the code.
        Toast.makeText(fragment.getContext(), fragment.getString(R.string.something_went_wrong_msg) + anError.getErrorDetail() + ')', Toast.LENGTH_LONG).show();
        showForm();
    }

    /** After a failed upload the form comes back in place of the progress, so it can be sent again. */
    private void showForm() {
        View mainLayout = fragment.findCachedView(R.id.mainLayout);
        View progressLayout = fragment.findCachedView(R.id.progressLayout);
        // Nothing is changed when either view is missing, such as after the fragment's view has
        // been destroyed.
        if (mainLayout != null && progressLayout != null) {
            mainLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }
    }

    public UploadResponseHandler(CreateOfferFragment fragment) {
        this.fragment = fragment;
    }
}
