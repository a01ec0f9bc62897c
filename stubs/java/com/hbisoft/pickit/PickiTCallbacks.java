/*
 * Stand-in for the PickiT library (com.hbisoft.pickit), written for this project from the calls
 * the app makes. It is not the original library.
 */
package com.hbisoft.pickit;

/** Progress and result of PickiT.getPath, in the order start, progress, complete. */
public interface PickiTCallbacks {
    void PickiTonStartListener();

    /** Percent of the copy done, 0 to 100. */
    void PickiTonProgressUpdate(int progress);

    /**
     * path is a local file path, or null when wasSuccessful is false; reason then says why.
     * wasUnknownProvider is true when the content had to be copied to a cache file; wasDriveFile is
     * always false here.
     */
    void PickiTonCompleteListener(String path, boolean wasDriveFile, boolean wasUnknownProvider,
                                  boolean wasSuccessful, String reason);
}
