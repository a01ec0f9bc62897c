/*
 * Receives the bitmap of a page image request for pageId. A response is handed to the activity's
 * static setPageBackground. A 401 error sends the user to login and closes the screen; other
 * errors are only logged.
 */
package app.content.upload;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.LoginSMSactivity;
import com.galmerix.vukasocial.ui.contentcreation.CreatePageActivity;

import kotlin.jvm.internal.Intrinsics;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.BitmapRequestListener;

/**
 * Same error handling as PageBackgroundCallback; on success it passes the id and bitmap to
 * CreatePageActivity.setPageBackground instead of setting them itself.
 */
public final class PageImageCallback implements BitmapRequestListener {
    public final CreatePageActivity activity;
    public final String pageId;

    public PageImageCallback(CreatePageActivity createPageActivity, String str) {
        this.activity = createPageActivity;
        this.pageId = str;
    }

    @Override // b.d.e.b_2
    public void onResponse(Bitmap bitmap) {
        // For a null bitmap, checkNotNullParameter throws a NullPointerException naming
        // "response", so setPageBackground never sees null.
        if (bitmap == null) {
            Intrinsics.checkNotNullParameter(bitmap, "response");
            throw null;
        }
        CreatePageActivity.setPageBackground(this.activity, this.pageId, bitmap);
    }

    @Override // b.d.e.b_2
    public void onError(ANError error) {
        // A null error throws in the same way, naming "error".
        if (error == null) {
            Intrinsics.checkNotNullParameter(error, "error");
            throw null;
        }
        int code = error.getErrorCode();
        // 401 shows a long toast, opens the login screen and finishes the activity; all other
        // codes are only logged under tag "thp".
        if (code == 401) {
            // The duration 1 is Toast.LENGTH_LONG. The activity is finished after login starts, so
            // the user cannot go back to it.
            Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.logged_from_other_device), 1).show();
            Intent intent = new Intent(this.activity.getApplicationContext(), LoginSMSactivity.class);
            this.activity.startActivity(intent);
            this.activity.finish();
        } else if (code != 500) {
            StringBuilder builder = new StringBuilder("Error no Internet ");
            builder.append(error.toString());
            Log.d("thp", builder.toString());
        } else {
            // The text follows "Error 500" with no space between.
            StringBuilder builder = new StringBuilder("Error 500");
            builder.append(error.toString());
            Log.d("thp", builder.toString());
        }
    }
}
