/*
 * Handles the server reply to a URL verification started by DynamicLinkHandler. It dismisses the
 * progress dialog, shows one of three AlertDialogs chosen by the "status" string, and blanks the
 * HASHCODE preference in the activity's PrefsStore. "failure" gives a plain OK dialog, while "user
 * already in this ecosystem" and any other status report the ecosystem name and add a SWITCH NOW
 * button backed by EcosystemSwitchClickListener, which reads the same reply. A network error only
 * dismisses the progress dialog.
 */
package app.social;

import android.app.ProgressDialog;

import androidx.appcompat.app.AlertDialog;

import app.prefs.PrefsStore;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

public final class UrlVerificationListener implements JSONObjectRequestListener {
    /**
     * Its activity is the dialog context and holds the prefs; EcosystemSwitchClickListener reaches
     * that activity through this field.
     */
    public final DynamicLinkHandler owner;
    public final ProgressDialog progressDialog;

    @Override
    public void onResponse(JSONObject response) {
        DismissClickListener dismissClickListener;
        EcosystemSwitchClickListener ecosystemSwitchClickListener;
        AlertDialog.Builder dialogBuilder;
        StringBuilder strBuilder;
        try {
            // Dismissed first, so the spinner closes even when the reply is null or unreadable and
            // the method throws.
            this.progressDialog.dismiss();
            if (response == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            PrefsStore prefsStore;
            // getString throws JSONException when "status" is absent, and it escapes through
            // rethrow; the match is exact and case-sensitive.
            if (Intrinsics.areEqual(response.getString("status"), "failure")) {
                dialogBuilder = new AlertDialog.Builder(this.owner.activity);
                dialogBuilder.setTitle("Failed !!");
                dialogBuilder.setMessage("Verification of URL failed..");
                dismissClickListener = DismissClickListener.DISMISS_DEFAULT;
                dialogBuilder.setPositiveButton("OK", dismissClickListener);
                dialogBuilder.show();
                prefsStore = this.owner.activity.prefs;
                if (prefsStore == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else if (Intrinsics.areEqual(response.getString("status"), "user already in this ecosystem")) {
                dialogBuilder = new AlertDialog.Builder(this.owner.activity);
                dialogBuilder.setTitle("Success !!");
                strBuilder = new StringBuilder();
                strBuilder.append("You are now part of ");
                // A reply without "ecosystem" throws here, before the dialog is shown or HASHCODE
                // is cleared.
                strBuilder.append(response.getString("ecosystem"));
                strBuilder.append(" Channel..");
                String message = strBuilder.toString();
                dialogBuilder.setMessage(message);
                dismissClickListener = DismissClickListener.DISMISS_SECOND;
                dialogBuilder.setPositiveButton("OK", dismissClickListener);
                // EcosystemSwitchClickListener runs the same steps for index 0 and 1, writing this
                // reply's ecosystem id and name only if SWITCH NOW is pressed.
                ecosystemSwitchClickListener = new EcosystemSwitchClickListener(0, this, response);
                dialogBuilder.setNegativeButton("SWITCH NOW", ecosystemSwitchClickListener);
                dialogBuilder.show();
                prefsStore = this.owner.activity.prefs;
                if (prefsStore == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                prefsStore = this.owner.activity.prefs;
                if (prefsStore == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // This branch clears HASHCODE before building the dialog, so it stays cleared even
                // if reading "ecosystem" throws; the other two branches clear it only at the end.
                prefsStore.editor.putString("HASHCODE", "").apply();
                dialogBuilder = new AlertDialog.Builder(this.owner.activity);
                dialogBuilder.setTitle("Success !!");
                strBuilder = new StringBuilder();
                strBuilder.append("You are now part of ");
                strBuilder.append(response.getString("ecosystem"));
                strBuilder.append(" Channel..");
                String message = strBuilder.toString();
                dialogBuilder.setMessage(message);
                dismissClickListener = DismissClickListener.DISMISS_THIRD;
                dialogBuilder.setPositiveButton("OK", dismissClickListener);
                ecosystemSwitchClickListener = new EcosystemSwitchClickListener(1, this, response);
                dialogBuilder.setNegativeButton("SWITCH NOW", ecosystemSwitchClickListener);
                dialogBuilder.show();
                prefsStore = this.owner.activity.prefs;
                if (prefsStore == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
            // Shared last step of all three branches, reached only when building and showing the
            // dialog did not throw.
            prefsStore.editor.putString("HASHCODE", "").apply();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public UrlVerificationListener(DynamicLinkHandler verifier, ProgressDialog progressDialog) {
        this.owner = verifier;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onError(ANError error) {
        // An error leaves HASHCODE untouched and shows no dialog.
        this.progressDialog.dismiss();
    }

    // passes checked exceptions on without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
