/*
 * Handles the reply and errors of an SMS login request for LoginSMSactivity. If the first element
 * has banned set to "1", it shows a dialog whose OK button, through OtpDialogClickListener,
 * returns the screen to phone entry. Errors are turned into short messages chosen by their error
 * code.
 */
package app.social;

import android.app.AlertDialog;
import android.util.Log;

import com.galmerix.vukasocial.ui.LoginSMSactivity;

import org.json.JSONArray;
import org.json.JSONException;

import kotlin.jvm.internal.Intrinsics;
import util.view.ViewUtils;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;

public final class LoginSmsListener implements JSONArrayRequestListener{
   public final LoginSMSactivity activity;

public LoginSmsListener(LoginSMSactivity activty1)
    {
         this.activity=activty1;
    }
    @Override
    public void onResponse(JSONArray response) {
    if (response==null) {
        Intrinsics.checkNotNullParameter(response, "response");
        throw null;
    }
    try {
        // The has check stops getString from throwing when banned is absent. An empty array still
        // throws JSONException from getJSONObject(0), and rethrow passes it up unchecked.
        if(response.getJSONObject(0).has("banned")&&response.getJSONObject(0).getString("banned").equals("1"))
        {
            new AlertDialog.Builder(this.activity)
                    .setMessage("Your account is banned due to violating Acme Hub policies")
                    .setPositiveButton("Ok", new OtpDialogClickListener(this.activity))
                    .show();
        }
    } catch (JSONException exception) {
        throw rethrow(exception);
    }
    }
    @Override
    public void onError(ANError error) {
if (error == null) {
    Intrinsics.checkNotNullParameter(error, "error");
    throw null;
}
// Code 401 shows no message. Code 500 is logged and reported as an invalid phone number, and every
// other code gets the connection message.
switch (error.getErrorCode())
        {case 401:
            break;
            case 500:
                Log.d("SMS","Error 500"+error.getMessage());
                ViewUtils.showMessage(this.activity,"Invalid phone number");
                break;
            default:
            ViewUtils.showMessage(this.activity,"Slow or no Internet connection");
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
