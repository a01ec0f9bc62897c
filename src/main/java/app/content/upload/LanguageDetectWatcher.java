/*
 * Watches the audio screen's text as it changes. Once the text is longer than four characters, it
 * asks an online detection service for its language and hands the JSON reply and the language
 * field to LanguageDetectCallback. Shorter text clears the language field instead. Only
 * onTextChanged does anything.
 */
package app.content.upload;

import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.image.LanguageDetectCallback;

import com.galmerix.vukasocial.ui.contentcreation.CreateAudioActivity;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.internal.ANRequestQueue;

public final class LanguageDetectWatcher implements TextWatcher {
    public LanguageDetectWatcher(CreateAudioActivity createAudioActivity) {
        this.activity = createAudioActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        EditText editTextLanguage = this.activity.editTextLanguage;
        if (editTextLanguage != null) {
            String text = charSequence.toString();
            // ask the detection service only once there is enough text
            if (text.length() > 4) {
                // A one-element holder, passed to the callback together with the language field.
                String[] result = {""};
                // The text is URL-encoded, so spaces and symbols do not break the query string.
                ANRequest.GetRequestBuilder getRequest = new ANRequest.GetRequestBuilder<>("https://ws.detectlanguage.com/0.2/detect?q=" + Uri.encode(text) + "&key=DETECT_LANGUAGE_API_KEY");
                ANRequest request = new ANRequest<>(getRequest);
                request.mJSONObjectRequestListener = new LanguageDetectCallback(result, editTextLanguage);
                request.mResponseType = ResponseType.JSON_OBJECT;
                ANRequestQueue.getInstance().addRequest(request);
            } else {
                editTextLanguage.setText("");
            }
        } else {
            throw null;
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    public final CreateAudioActivity activity;
}
