/*
 * Collects the sign-up form and posts it to signUp.py, together with the phone number and one-time
 * password already held in PrefsStore. The Sign up button stays disabled while the request runs
 * and is re-enabled only on failure. On success, the reply's first object is copied field by field
 * into PrefsStore, then WalkThroughActivity starts and this screen finishes. A reply that can't be
 * read is handled as a failure through the same onError.
 */
package com.galmerix.vukasocial.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import app.prefs.PrefsStore;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.galmerix.vukasocial.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.view.ViewUtils;

/**
 * Registers a number that signed in with a valid one-time password but has no account yet: name,
 * email, age and gender go to signUp.py with the number and the password, and the reply is stored
 * like a sign-in before the ecosystem list opens.
 */
public final class SignUpSMSActivity extends AppCompatActivity {
    public PrefsStore session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_sms);
        session = new PrefsStore(this);
        findViewById(R.id.signUpBtn).setOnClickListener(view -> signUp());
    }

    /**
     * Text of the EditText with that id, trimmed; a field holding only spaces yields an empty
     * string.
     */
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private void signUp() {
        String name = text(R.id.signup_input_name);
        // A blank name stops here with an error on the field, before the button is disabled or
        // anything is sent.
        if (name.isEmpty()) {
            ((EditText) findViewById(R.id.signup_input_name)).setError(getString(R.string.enter_your_name));
            return;
        }
        RadioGroup genders = findViewById(R.id.gender_radio_group);
        // With no radio button checked the group reports -1, findViewById finds no view and
        // returns null, and gender goes out as an empty string.
        RadioButton gender = findViewById(genders.getCheckedRadioButtonId());
        Button button = findViewById(R.id.signUpBtn);
        // Disabled before the request so a second tap can't send a second sign-up while this one
        // runs.
        button.setEnabled(false);
        AndroidNetworking.post(session.getBaseUrl() + "signUp.py")
                .addBodyParameter("number", session.getPhoneNumber())
                .addBodyParameter("OTP", session.preferences.getString("OTP", ""))
                .addBodyParameter("name", name)
                .addBodyParameter("email", text(R.id.signup_input_email))
                .addBodyParameter("age", text(R.id.signup_input_age))
                .addBodyParameter("gender", gender == null ? "" : gender.getText().toString())
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            // Every key is read with getString, so a missing key throws
                            // JSONException; the values read before it are already stored by then.
                            JSONObject user = response.getJSONObject(0);
                            session.setToken(user.getString("token"));
                            session.setName(user.getString("name"));
                            session.setEmail(user.getString("email"));
                            session.setGender(user.getString("gender"));
                            session.setAge(user.getString("age"));
                            session.setUserId(user.getString("userID"));
                            session.setPhoneNumber(user.getString("phoneNumber"));
                            startActivity(new Intent(getApplicationContext(), WalkThroughActivity.class));
                            finish();
                        } catch (JSONException e) {
                            // Routes an unreadable reply to onError with code 0, so the button is
                            // re-enabled and the failure message shown, just as for a network
                            // error.
                            onError(new ANError(0, "parseError", response.toString(), e));
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        button.setEnabled(true);
                        ViewUtils.showMessage(SignUpSMSActivity.this, getString(R.string.sign_up_failed));
                    }
                });
    }
}
