/*
 * Stand-in for the Fast Android Networking library (com.androidnetworking), written for this
 * project from the calls the app makes. It is not the original library.
 */
package com.androidnetworking.interfaces;

/** Told, on the main thread, how much of a request body has been sent. */
public interface UploadProgressListener {

    void onProgress(long bytesUploaded, long totalBytes);
}
