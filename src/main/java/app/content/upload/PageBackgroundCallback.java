/*
 * Receives the background bitmap loaded for a page in the page creation screen. On success it
 * records the page id on the activity and sets the bitmap as the scroll view's background. On
 * failure a 401 sends the user to the SMS login screen and closes this one; any other code is only
 * logged.
 */
package app.content.upload;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.widget.ScrollView;
import android.widget.Toast;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.LoginSMSactivity;
import com.galmerix.vukasocial.ui.contentcreation.CreatePageActivity;

import kotlin.jvm.internal.Intrinsics;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.BitmapRequestListener;

public final class PageBackgroundCallback implements BitmapRequestListener {
    public final CreatePageActivity activity;
    /**
     * Copied onto the activity only once the bitmap arrives; a failed load leaves the activity's
     * pageId as it was.
     */
    public final String pageId;

    public PageBackgroundCallback(CreatePageActivity createPageActivity, String str) {
        this.activity = createPageActivity;
        this.pageId = str;
    }

    @Override // b.d.e.b_2
    public void onResponse(Bitmap bitmap) {
        if (bitmap == null) {
            Intrinsics.checkNotNullParameter(bitmap, "response");
            throw null;
        }
        CreatePageActivity createPageActivity = this.activity;
        createPageActivity.pageId = this.pageId;
        // Wrapping the bitmap with the activity's resources gives the drawable the screen's
        // density.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(createPageActivity.getResources(), bitmap);
        ScrollView scrollView = this.activity.backgroundView;
        // backgroundView must be set before the load finishes; if it is null the call throws after
        // pageId has already been written.
        if (scrollView != null) {
            scrollView.setBackground(bitmapDrawable);
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    @Override // b.d.e.b_2
    public void onError(ANError error) {
        if (error == null) {
            Intrinsics.checkNotNullParameter(error, "error");
            throw null;
        }
        int code = error.getErrorCode();
        // 401 shows the logged-in-elsewhere toast, opens the SMS login screen and finishes this
        // activity, so back does not return to it.
        if (code == 401) {
            Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.logged_from_other_device), 1).show();
            Intent intent = new Intent(this.activity.getApplicationContext(), LoginSMSactivity.class);
            this.activity.startActivity(intent);
            this.activity.finish();
        } else if (code != 500) {
            StringBuilder builder = new StringBuilder("Error no Internet ");
            builder.append(error.toString());
            Log.d("thp", builder.toString());
        } else {
            StringBuilder builder = new StringBuilder("Error 500");
            builder.append(error.toString());
            Log.d("thp", builder.toString());
        }
    }
}
