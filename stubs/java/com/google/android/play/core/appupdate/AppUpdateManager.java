/*
 * Stand-in for the Play Core library (com.google.android.play.core), written for this project
 * from the calls the app makes. It is not the original library: there is no app store here, so
 * it always answers that no update is available.
 */
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.play.core.tasks.Task;

/** Asks the store about updates and starts an update flow. */
public interface AppUpdateManager {
    Task<AppUpdateInfo> getAppUpdateInfo();

    /** True when a flow was started; its result comes to the activity under requestCode. */
    boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType, Activity activity,
            int requestCode) throws IntentSender.SendIntentException;
}
