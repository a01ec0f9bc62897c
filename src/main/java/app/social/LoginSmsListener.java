package app.social;

import android.app.AlertDialog;
import android.util.Log;

import com.galmerix.vukasocial.ui.LoginSMSactivity;

import org.json.JSONArray;
import org.json.JSONException;

import z.o.c.h;

/**
 * Handles the login response. Only the first array element is checked for a ban.
 */
public final class LoginSmsListener implements b.d.e.e{
   public final LoginSMSactivity activity;

public LoginSmsListener(LoginSMSactivity activty1)
    {
         this.activity=activty1;
    }
    @Override
    public void b(JSONArray response) {
    if (response==null) {
        h.h("response");
        throw null;
    }
    try {
        // An empty array makes getJSONObject(0) throw JSONException, which is rethrown unchecked.
        // If banned is missing or not "1", nothing happens.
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
    public void a(b.d.c.a error) {
if (error == null) {
    h.h("error");
    throw null;
}
// 401 shows nothing, 500 logs and shows the invalid-number message, and any other value shows the
// connection message.
switch (error.f)
        {case 401:
            break;
            case 500:
                Log.d("SMS","Error 500"+error.getMessage());
                t.w.u_2.c1(this.activity,"Invalid phone number");
                break;
            default:
            t.w.u_2.c1(this.activity,"Slow or no Internet connection");
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked, so the original exception passes through unchanged. The return
        // type lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
