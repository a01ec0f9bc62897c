package app.social;

import android.app.ProgressDialog;
import android.net.Uri;

import app.prefs.PrefsStore;

import com.galmerix.vukasocial.ui.MainActivity;

/**
 * Handles a resolved dynamic link on MainActivity by sending the link's hashcode to the server in
 * a join request.
 */
public final class DynamicLinkHandler<TResult> implements b.k.a.c.o.e {
    public final MainActivity activity;

    public DynamicLinkHandler(MainActivity act) {
        this.activity = act;
    }

    @Override
    public void b(Object o) {
        b.k.c.k.b_2 dynamicLinkData = (b.k.c.k.b_2) o;

        String str;
        // A null result does nothing. A result with no deep link leaves deepLink2 null and ends in
        // throw null.
        if (dynamicLinkData != null) {
            b.k.c.k.d.a deepLink = (dynamicLinkData.a != null) ? dynamicLinkData.a : null;
            if (deepLink != null) {
                str = deepLink.f;
            } else {
                str = null;
            }

            Uri deepLink2 = str != null ? Uri.parse(str) : null;
            if (deepLink2 != null) {
                String hashcodeUrl = deepLink2.getQueryParameter("hashcode");
                PrefsStore session = this.activity.session;
                if (session != null) {
                    String hashcode = session.preferences.getString("HASHCODE", "");
                    // The stored HASHCODE only gates the request: when it is empty, nothing
                    // happens and no dialog appears. The value actually sent is the link's own
                    // "hashcode" parameter, which is null if the link lacks one.
                    if (z.o.c.h.a(hashcode, "") ^ true) {
                        ProgressDialog progress = new ProgressDialog(this.activity);
                        progress.setMessage("Validating URL...");
                        progress.show();
                        PrefsStore session2 = this.activity.session;
                        if (session2 != null) {
                            b.d.a.b_2.g getRequest = new b.d.a.b_2.g<>(z.o.c.h.f(session2.getBaseUrl(), "joinEcosystem.py"));
                            PrefsStore session3 = this.activity.session;
                            if (session3 != null) {
                                getRequest.a("token", session3.getToken());
                                getRequest.a("joinCode", hashcodeUrl);
                                b.d.a.b_2 request = new b.d.a.b_2<>(getRequest);
                                // The progress dialog is handed to the listener, and nothing in
                                // this method dismisses it.
                                UrlVerificationListener listener = new UrlVerificationListener(this, progress);
                                // Expect a JSON object response and hand it to the listener
                                request.g_3 = b.d.a.h.JSON_OBJECT;
                                request.A = listener;
                                b.d.f.a.b().a(request);
                                return;
                            }
                            z.o.c.h.g();
                            throw null;
                        }
                        z.o.c.h.g();
                        throw null;
                    }
                } else {
                    z.o.c.h.g();
                    throw null;
                }
            } else {
                z.o.c.h.g();
                throw null;
            }
        }
    }
}
