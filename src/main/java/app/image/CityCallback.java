/*
 * Network listener that writes the city from a JSON array reply into an EditText. It also stores
 * that value in slot 0 of a caller-supplied array, so the caller can read it after the
 * asynchronous request finishes.
 */
package app.image;

import android.widget.EditText;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CityCallback implements JSONArrayRequestListener {
    public final String[] results;
    public final EditText cityField;

    public CityCallback(String[] results, EditText city_name) {
        this.results = results;
        this.cityField = city_name;
    }

    @Override
    public void onError(ANError anError) {
        // On failure, the error detail itself is shown in the field as text.
        results[0] = anError.getErrorDetail();
        cityField.setText(results[0]);
    }

    @Override
    public void onResponse(JSONArray response) {
        try {
            // Only the first object's "city" key is read. An empty array or a missing key throws
            // JSONException, which leaves results[0] at its previous value.
            JSONObject jsonObject = response.getJSONObject(0);
            results[0] = jsonObject.getString("city");

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // This runs even after a parse failure, so the field then shows whatever results[0]
        // already held.
        cityField.setText(results[0]);
    }

}
