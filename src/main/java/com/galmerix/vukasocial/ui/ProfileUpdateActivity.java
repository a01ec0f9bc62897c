/*
 * Loads the signed-in user's stored name, email, gender and age into four text fields. On Save it
 * sends the trimmed field values with the session token as a multipart upload to updateProfile.py
 * under the session's base URL. A horizontal progress dialog is shown first. The upload's progress
 * listener gets this activity, and the response callback gets both the activity and the
 * PrefsStore. Fields left empty are sent as empty strings.
 */
package com.galmerix.vukasocial.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.prefs.PrefsStore;
import app.social.ProfileUpdateCallback;
import app.social.UploadProgressListener;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.galmerix.vukasocial.R;

/**
 * My account: edits the name, email, gender and age stored at sign-in and sends them to
 * updateProfile.py; ProfileUpdateCallback stores the reply and closes the screen.
 */
public final class ProfileUpdateActivity extends AppCompatActivity {
    /**
     * Replaced by a new dialog on every Save; the field keeps the most recent one.
     */
    public ProgressDialog progressDialog;
    public PrefsStore session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_update);
        session = new PrefsStore(this);
        field(R.id.profile_name).setText(session.getName());
        field(R.id.profile_email).setText(session.getEmail());
        // Gender and age are read straight from the preferences under "gender" and "age", and show
        // as empty when the keys are absent.
        field(R.id.profile_gender).setText(session.preferences.getString("gender", ""));
        field(R.id.profile_age).setText(session.preferences.getString("age", ""));
        findViewById(R.id.profile_save).setOnClickListener(view -> save());
    }

    private EditText field(int id) {
        return findViewById(id);
    }

    /**
     * Reads the fields at tap time, so edits made on screen are what is sent; each value is
     * trimmed, e.g. " Ann " goes out as "Ann".
     */
    private void save() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(getString(R.string.updating_profile));
        progressDialog.show();
        AndroidNetworking.upload(session.getBaseUrl() + "updateProfile.py")
                .addMultipartParameter("token", session.getToken())
                .addMultipartParameter("name", field(R.id.profile_name).getText().toString().trim())
                .addMultipartParameter("email", field(R.id.profile_email).getText().toString().trim())
                .addMultipartParameter("gender", field(R.id.profile_gender).getText().toString().trim())
                .addMultipartParameter("age", field(R.id.profile_age).getText().toString().trim())
                .setPriority(Priority.HIGH)
                .build()
                .setUploadProgressListener(new UploadProgressListener(this))
                .getAsJSONArray(new ProfileUpdateCallback(this, session));
    }
}
