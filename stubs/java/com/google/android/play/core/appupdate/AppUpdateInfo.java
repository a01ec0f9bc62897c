/*
 * Stand-in for the Play Core library (com.google.android.play.core), written for this project
 * from the calls the app makes. It is not the original library: there is no app store here, so
 * it always answers that no update is available.
 */
package com.google.android.play.core.appupdate;

/** What the store said about updates: here always "no update available" (1). */
public final class AppUpdateInfo {
    static final int UPDATE_NOT_AVAILABLE = 1;
    static final int UPDATE_AVAILABLE = 2;

    private final int updateAvailability;

    AppUpdateInfo(int updateAvailability) {
        this.updateAvailability = updateAvailability;
    }

    /** 1 none, 2 available, 3 in progress (0 unknown). */
    public int updateAvailability() {
        return updateAvailability;
    }

    /**
     * Whether a flow of that type (0 flexible, 1 immediate) could be started for this update:
     * never without an update, and this stand-in never has one.
     */
    public boolean isUpdateTypeAllowed(AppUpdateOptions options) {
        int type = options.appUpdateType();
        return updateAvailability == UPDATE_AVAILABLE && (type == 0 || type == 1);
    }
}
