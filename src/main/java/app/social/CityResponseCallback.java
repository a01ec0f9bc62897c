/*
 * Handles a JSON array reply for CommunityFragment2 by reading the city string of its first
 * object. Errors and the owner are only null-checked, and parse failures are printed rather than
 * thrown.
 */
package app.social;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CityResponseCallback implements JSONArrayRequestListener {
    private final CommunityFragment2 owner;

    public CityResponseCallback(CommunityFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onError(ANError anError) {
        if (anError == null) {
            throw null;
        }
        if (this.owner == null) {
            throw null;
        }
    }

    @Override
    public void onResponse(JSONArray response) {
        if (response == null) {
            throw null;
        }
        try {
            // getJSONObject(0) throws JSONException for an empty array, caught below.
            JSONObject location = response.getJSONObject(0);
            CommunityFragment2 owner = this.owner;
            // getString throws JSONException when the object has no "city" key.
            location.getString("city");
            if (owner == null) {
                throw null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
