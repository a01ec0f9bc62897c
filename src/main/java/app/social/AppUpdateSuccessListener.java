/*
 * Handles the result of an app-update info query. When the availability code is 2 and update type
 * 1 is allowed, it asks the AppUpdateManager to start that update flow from MainActivity under
 * request code 10000. A failure to send the intent is only printed, and a null result ends in a
 * NullPointerException.
 */
package app.social;

import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.tasks.OnSuccessListener;

import com.galmerix.vukasocial.ui.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import com.google.android.play.core.appupdate.AppUpdateManager;

public final class AppUpdateSuccessListener<ResultT> implements OnSuccessListener {
    public final MainActivity activity;
    public final AppUpdateManager updateManager;

    public AppUpdateSuccessListener(MainActivity mainActivity, AppUpdateManager manager) {
        this.activity = mainActivity;
        this.updateManager = manager;
    }

    @Override
    public void onSuccess(Object result) {
        AppUpdateInfo info = (AppUpdateInfo) result;
        if (info != null) {
            int i = 1;
            // Both conditions must hold, and type 1 is checked again below before starting, so the
            // flow starts only when that type is allowed.
            if (info.updateAvailability() == 2 && info.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(1))) {
                try {
                    AppUpdateManager manager = this.updateManager;
                    MainActivity mainActivity = this.activity;
                    if (manager == null) {
                        throw null;
                    }
                    AppUpdateOptions options = AppUpdateOptions.defaultOptions(1);
                    if (!info.isUpdateTypeAllowed(options)) {
                        i = 0;
                    }
                    if (i != 0) {
                        // The outcome comes back to MainActivity's onActivityResult with request
                        // code 10000.
                        manager.startUpdateFlowForResult(info, 1, mainActivity, 10000);
                    }
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }
}
