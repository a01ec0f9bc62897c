/*
 * Stand-in for the Play Core library (com.google.android.play.core), written for this project
 * from the calls the app makes. It is not the original library: there is no app store here, so
 * it always answers that no update is available.
 */
package com.google.android.play.core.appupdate;

/** Which kind of update flow is asked for (0 flexible, 1 immediate). */
public final class AppUpdateOptions {
    private final int appUpdateType;

    private AppUpdateOptions(int appUpdateType) {
        this.appUpdateType = appUpdateType;
    }

    public static AppUpdateOptions defaultOptions(int appUpdateType) {
        return new AppUpdateOptions(appUpdateType);
    }

    int appUpdateType() {
        return appUpdateType;
    }
}
