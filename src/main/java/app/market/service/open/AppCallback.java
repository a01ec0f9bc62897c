/*
 * Adapts the library's raw OkHttp reply to two text callbacks. A 200 reply's body goes to
 * onSuccess. Any other status, a failed body read or the library's own ANError goes to
 * onError(Exception), which does nothing unless overridden.
 */
package app.market.service.open;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;

import java.io.IOException;

import okhttp3.Response;

/**
 * An upload listener that reads the reply as text: onSuccess gets the body of a 200 reply;
 * onError gets the request's failure, or an IOException naming the status of another reply.
 */
public abstract class AppCallback implements OkHttpResponseListener {

    public abstract void onSuccess(String result);

    public void onError(Exception exception) {
    }

    @Override
    public void onResponse(Response response) {
        try {
            if (response.code() == 200) {
                onSuccess(response.body() == null ? "" : response.body().string());
            } else {
                // A 404 reply, for example, arrives as an IOException with the message HTTP 404.
                onError(new IOException("HTTP " + response.code()));
            }
        } catch (IOException e) {
            onError(e);
        }
    }

    @Override
    public void onError(ANError anError) {
        // The cast picks the Exception overload instead of calling this method again.
        onError((Exception) anError);
    }
}
