/*
 * Network listener for a language-detection reply. It takes the language code from the first
 * detection, stores it in slot 0 of a caller-supplied array, and shows its display name in an
 * EditText. On failure the field is cleared and given the hint "Language".
 */
package app.image;

import android.widget.EditText;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class LanguageDetectCallback implements JSONObjectRequestListener {
    public final String[] results;
    public final EditText languageField;

    public LanguageDetectCallback(String[] results, EditText language) {
        this.results = results;
        languageField = language;
    }

    @Override
    public void onError(ANError anError) {
        // Here the array receives the raw error body rather than a language code.
        results[0] = anError.getErrorBody();
        languageField.setText("");
        languageField.setHint("Language");
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // The path read is data → detections → first entry → "language". Any missing level
            // throws JSONException.
            JSONObject jsonObject = response
                    .getJSONObject("data")
                    .getJSONArray("detections")
                    .getJSONObject(0);
            results[0] = jsonObject.getString("language");

        } catch (JSONException e1) {
           languageField.setText("");
           languageField.setHint("Language");
        }
        try {
            // This runs even after a parse failure, using whatever results[0] already holds. new
            // Locale throws NullPointerException for a null code, which the catch absorbs. As an
            // example, "fr" displays as "French" under an English default locale.
            languageField.setText(new Locale(results[0]).getDisplayLanguage());
        }catch (Exception ignore){

        }

    }
}
