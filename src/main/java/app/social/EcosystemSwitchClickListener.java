/*
 * Handles the SWITCH NOW button on dialogs built by UrlVerificationListener. It closes the dialog,
 * passes the ecosystem id and name from the server reply to the activity's PrefsStore, and starts
 * MainActivity with fixed intent flags. Indexes 0 and 1 run the same steps, and any other index
 * throws. owner and response are typed Object and cast on use, so anything other than a
 * UrlVerificationListener and a JSONObject fails with ClassCastException on click.
 */
package app.social;

import android.content.DialogInterface;
import android.content.Intent;

import app.prefs.PrefsStore;

import com.galmerix.vukasocial.ui.MainActivity;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class EcosystemSwitchClickListener implements DialogInterface.OnClickListener {
    /**
     * Must be a UrlVerificationListener; its owner's activity supplies the prefs and is the
     * context that starts MainActivity.
     */
    public final Object owner;
    /**
     * Must be a JSONObject holding the string keys "ecosystemID" and "ecosystem"; if either is
     * absent, getString throws JSONException, which leaves through rethrow.
     */
    public final Object response;
    public final int index;

    public EcosystemSwitchClickListener(int index, Object owner, Object response) {
        this.index = index;
        this.owner = owner;
        this.response = response;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            Intent intent;
            switch(index) {
                case 0:
                    // Dismissed first, so the dialog closes even when reading the reply or the
                    // prefs throws afterwards.
                    dialog.dismiss();
                    PrefsStore prefsStore = ((UrlVerificationListener) owner).owner.activity.prefs;
                    if (prefsStore != null) {
                        String ecosystemId = ((JSONObject) response).getString("ecosystemID");
                        // The id is passed to setEnv before the name is read, so a reply without
                        // "ecosystem" has already set the new id when getString throws.
                        prefsStore.setEnv(ecosystemId);
                        PrefsStore prefsStore2 = ((UrlVerificationListener) owner).owner.activity.prefs;
                        if (prefsStore2 != null) {
                            String envName = ((JSONObject) response).getString("ecosystem");
                            prefsStore2.setEnvName(envName);
                            intent = new Intent(((UrlVerificationListener) owner).owner.activity, MainActivity.class);
                            intent.setFlags(268468224);
                            ((UrlVerificationListener) owner).owner.activity.startActivity(intent);
                            return;
                        }
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Intrinsics.throwNpe();
                    throw null;
                case 1:
                    dialog.dismiss();
                    prefsStore = ((UrlVerificationListener) owner).owner.activity.prefs;
                    if (prefsStore != null) {
                        String ecosystemId = ((JSONObject) response).getString("ecosystemID");
                        prefsStore.setEnv(ecosystemId);
                        PrefsStore prefsStore2 = ((UrlVerificationListener) owner).owner.activity.prefs;
                        if (prefsStore2 != null) {
                            String envName = ((JSONObject) response).getString("ecosystem");
                            prefsStore2.setEnvName(envName);
                            intent = new Intent(((UrlVerificationListener) owner).owner.activity, MainActivity.class);
                            intent.setFlags(268468224);
                            ((UrlVerificationListener) owner).owner.activity.startActivity(intent);
                            return;
                        }
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Intrinsics.throwNpe();
                    throw null;
            }
            // Reached only when index is neither 0 nor 1.
            throw null;
        } catch (Throwable th) {
            // Every Throwable, including the checked JSONException, leaves unchanged and
            // unwrapped.
            throw rethrow(th);
        }
    }

    // passes checked exceptions on without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
