/*
 * Receives the result of a bitmap download for the page screen. A decoded image goes to the
 * activity together with the path it was requested for. An error either writes a log line or, for
 * a 401, returns the user to login.
 */
package app.content.upload;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.BitmapRequestListener;
import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.LoginSMSactivity;
import com.galmerix.vukasocial.ui.contentcreation.CreatePageActivity;

public final class PageImageRequestListener implements BitmapRequestListener {
    public final CreatePageActivity activity;
    /**
     * This path is fixed for the instance, so each requested image path needs its own listener.
     */
    public final String imagePath;

    @Override
    public void onError(ANError error) {
        int errorCode = error.getErrorCode();
        // Any code other than 401 and 500 takes the no-Internet log text, including codes that
        // come from other causes. A 500 gets its own text.
        if (errorCode != 401) {
            StringBuilder builder;
            String s;
            if (errorCode != 500) {
                builder = new StringBuilder();
                s = "Error no Internet ";
            } else {
                builder = new StringBuilder();
                s = "Error 500";
            }
            Log.d("thp", builder.append(s).append(error).toString());
        } else {
            // Session is no longer valid: send the user back to login
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.logged_from_other_device), Toast.LENGTH_LONG).show();
            Intent intent = new Intent(activity.getApplicationContext(), LoginSMSactivity.class);
            activity.startActivity(intent);
            // Finishing removes the page screen from the back stack, so pressing back after login
            // does not return to it.
            activity.finish();
        }
    }

    @Override
    public void onResponse(Bitmap bitmap) {
        CreatePageActivity.onImageLoaded(activity, imagePath, bitmap);
    }

    public PageImageRequestListener(CreatePageActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }
}
