/*
 * Stand-in for the Fast Android Networking library (com.androidnetworking), written for this
 * project from the calls the app makes. It is not the original library.
 */
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import okhttp3.Response;

/** Receives the OkHttp response, on the main thread. Its body is already read into memory. */
public interface OkHttpResponseListener {

    void onResponse(Response response);

    void onError(ANError anError);
}
