/*
 * Receives the JSON reply to the member permission update request and discards both the success
 * result and any error.
 */
package app.comments.model;

import org.json.JSONObject;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

public final class InviteResponseHandler implements JSONObjectRequestListener {
    @Override
    public void onError(ANError anError) {
        // failures are ignored
    }

    @Override
    public void onResponse(JSONObject response) {
        // the response is not used
    }
}
