package app.social;

import android.app.ProgressDialog;

import androidx.appcompat.app.AlertController;

import app.prefs.PrefsStore;

import org.json.JSONObject;

import z.o.c.h;

/**
 * Handles the URL verification reply. It shows one of three dialogs depending on "status", and
 * HASHCODE is emptied in every branch.
 */
public final class UrlVerificationListener implements b.d.e.f {
    public final UrlVerifier owner;
    public final ProgressDialog progressDialog;

    @Override
    public void b(JSONObject response) {
        DismissClickListener dismissClickListener;
        EcosystemSwitchClickListener ecosystemSwitchClickListener;
        t.b.k.k.a dialogBuilder;
        StringBuilder strBuilder;
        try {
            // The progress dialog is dismissed before any JSON is read, so it closes even if
            // parsing throws.
            this.progressDialog.dismiss();
            if (response == null) {
                h.g();
                throw null;
            }
            PrefsStore prefsStore;
            // The branches are "failure", then "user already in this ecosystem", and any other
            // status counts as newly joined.
            if (h.a(response.getString("status"), "failure")) {
                dialogBuilder = new t.b.k.k.a(this.owner.activity);
                AlertController.b_2 params = dialogBuilder.a;
                params.f = "Failed !!";
                params.h = "Verification of URL failed..";
                dismissClickListener = DismissClickListener.DISMISS_DEFAULT;
                params.i = "OK";
                params.j = dismissClickListener;
                dialogBuilder.f();
                prefsStore = this.owner.activity.prefs;
                if (prefsStore == null) {
                    h.g();
                    throw null;
                }
            } else if (h.a(response.getString("status"), "user already in this ecosystem")) {
                dialogBuilder = new t.b.k.k.a(this.owner.activity);
                dialogBuilder.a.f = "Success !!";
                strBuilder = new StringBuilder();
                strBuilder.append("You are now part of ");
                // If "ecosystem" is missing, getString throws before f() runs, so no dialog
                // appears and the exception is rethrown.
                strBuilder.append(response.getString("ecosystem"));
                strBuilder.append(" Channel..");
                String message = strBuilder.toString();
                AlertController.b_2 params = dialogBuilder.a;
                params.h = message;
                dismissClickListener = DismissClickListener.DISMISS_SECOND;
                params.i = "OK";
                params.j = dismissClickListener;
                // SWITCH NOW gets the whole response, because its listener reads "ecosystemID" and
                // "ecosystem" from it. Index 0 belongs to this branch and index 1 to the last.
                ecosystemSwitchClickListener = new EcosystemSwitchClickListener(0, this, response);
                params = dialogBuilder.a;
                params.k = "SWITCH NOW";
                params.l = ecosystemSwitchClickListener;
                dialogBuilder.f();
                prefsStore = this.owner.activity.prefs;
                if (prefsStore == null) {
                    h.g();
                    throw null;
                }
            } else {
                prefsStore = this.owner.activity.prefs;
                if (prefsStore == null) {
                    h.g();
                    throw null;
                }
                prefsStore.editor.putString("HASHCODE", "").apply();
                dialogBuilder = new t.b.k.k.a(this.owner.activity);
                dialogBuilder.a.f = "Success !!";
                strBuilder = new StringBuilder();
                strBuilder.append("You are now part of ");
                strBuilder.append(response.getString("ecosystem"));
                strBuilder.append(" Channel..");
                String message = strBuilder.toString();
                AlertController.b_2 params = dialogBuilder.a;
                params.h = message;
                dismissClickListener = DismissClickListener.DISMISS_THIRD;
                params.i = "OK";
                params.j = dismissClickListener;
                ecosystemSwitchClickListener = new EcosystemSwitchClickListener(1, this, response);
                params = dialogBuilder.a;
                params.k = "SWITCH NOW";
                params.l = ecosystemSwitchClickListener;
                dialogBuilder.f();
                prefsStore = this.owner.activity.prefs;
                if (prefsStore == null) {
                    h.g();
                    throw null;
                }
            }
            // Every branch reaches this line, since a null prefs throws earlier.
            prefsStore.editor.putString("HASHCODE", "").apply();
        } catch (Throwable th) {
            // Rethrows any Throwable unchanged, including JSONException, without declaring it.
            throw rethrow(th);
        }
    }

    public UrlVerificationListener(UrlVerifier verifier, ProgressDialog progressDialog) {
        this.owner = verifier;
        this.progressDialog = progressDialog;
    }

    @Override
    public void a(b.d.c.a error) {
        // On a network error only the progress dialog is closed; no message is shown.
        this.progressDialog.dismiss();
    }

    // passes checked exceptions on without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
