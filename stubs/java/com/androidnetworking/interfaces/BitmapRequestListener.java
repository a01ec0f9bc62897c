/*
 * Stand-in for the Fast Android Networking library (com.androidnetworking), written for this
 * project from the calls the app makes. It is not the original library.
 */
package com.androidnetworking.interfaces;

import android.graphics.Bitmap;

import com.androidnetworking.error.ANError;

/** Receives a reply decoded as an image, on the main thread. */
public interface BitmapRequestListener {

    void onResponse(Bitmap response);

    void onError(ANError anError);
}
