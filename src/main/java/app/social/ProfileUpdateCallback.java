/*
 * Handles the reply to a profile update request from ProfileUpdateActivity. On success it
 * dismisses the progress dialog, copies the first returned user object into the PrefsStore
 * session, deletes the files in an images folder on external storage, and finishes the activity.
 * On error it dismisses the dialog and shows a retry toast for any code other than 401 and 500.
 * Both paths need progressDialog to be set before the callback fires.
 */
package app.social;

import android.app.ProgressDialog;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import app.prefs.PrefsStore;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;

import com.galmerix.vukasocial.ui.ProfileUpdateActivity;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class ProfileUpdateCallback implements JSONArrayRequestListener {
    public final ProfileUpdateActivity activity;
    public final PrefsStore session;

    @Override
    public void onResponse(JSONArray response) {
        if (response == null) {
            Intrinsics.checkNotNullParameter(response, "response");
            throw null;
        }
        try {
            // A null progressDialog skips every step and throws a NullPointerException, which is
            // not caught here.
            ProgressDialog progressDialog = this.activity.progressDialog;
            if (progressDialog != null) {
                progressDialog.dismiss();
                // Only element 0 is used. An empty array or any missing key throws JSONException
                // after the dialog is already dismissed and after the earlier setters have run, so
                // the session is partly updated and the activity stays open.
                JSONObject userInfo = response.getJSONObject(0);
                Intrinsics.checkExpressionValueIsNotNull(userInfo, "response.getJSONObject(0)");
                this.session.setName(userInfo.getString("name"));
                this.session.setEmail(userInfo.getString("email"));
                this.session.setToken(userInfo.getString("token"));
                this.session.setGender(userInfo.getString("gender"));
                this.session.setAge(userInfo.getString("age"));
                this.session.setUserId(userInfo.getString("userID"));
                this.session.setPhoneNumber(userInfo.getString("phoneNumber"));
                this.session.setAdmin(userInfo.getString("admin"));
                File dir = Environment.getExternalStorageDirectory();
                Intrinsics.checkExpressionValueIsNotNull(dir, "Environment.getExternalStorageDirectory()");
                String path = dir.getPath();
                File f = new File(path, "vuka/images");
                // Only direct children are deleted, and the delete results are ignored. If the
                // path is not a directory, nothing is removed.
                if (f.isDirectory()) {
                    String[] children = f.list();
                    if (children != null) {
                        for (String str : children) {
                            new File(f, str).delete();
                        }
                    }
                }
                this.activity.finish();
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(ANError error) {
        if (error == null) {
            Intrinsics.checkNotNullParameter(error, "error");
            throw null;
        }
        ProgressDialog progressDialog = this.activity.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
            // A 401 returns silently and a 500 is only logged. Every other code is logged as a
            // connection problem and shows the retry toast.
            switch (error.getErrorCode()) {
                case 401:
                    return;
                case 500:
                    Log.d("profile", "Error 500" + error);
                    return;
                default:
                    Log.d("profile", "Error no Internet " + error);
                    Toast.makeText(activity.getApplicationContext(), "Error updating the profile info, please try again", Toast.LENGTH_SHORT).show();
                    return;
            }
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public ProfileUpdateCallback(ProfileUpdateActivity activity, PrefsStore session) {
        this.activity = activity;
        this.session = session;
    }
}
