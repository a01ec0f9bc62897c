/*
 * Logs the outcome of a token update at debug level: the error's string form on failure, and a
 * fixed message for any response regardless of status or body.
 */
package app.social;

import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import okhttp3.Response;

public final class TokenUpdateCallback implements OkHttpResponseListener {

    @Override
    public void onError(ANError anError) {
        if (anError == null) {
            throw null;
        }
        Log.d("firebase", "ANError " + anError);
    }

    @Override
    public void onResponse(Response response) {
        if (response == null) {
            throw null;
        }
        Log.d("firebase", "Token updated ");
    }
}
