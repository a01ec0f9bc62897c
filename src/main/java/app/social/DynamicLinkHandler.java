/*
 * Reacts to a resolved pending dynamic link. When the link is present and a HASHCODE preference is
 * already stored, it shows a progress dialog and sends a GET to joinEcosystem.py with the session
 * token and the link's hashcode query parameter as joinCode. The JSON object reply goes to
 * UrlVerificationListener, which is given this handler and the dialog. The activity's session must
 * be non-null once a link is present.
 */
package app.social;

import android.app.ProgressDialog;
import android.net.Uri;

import app.prefs.PrefsStore;

import com.galmerix.vukasocial.ui.MainActivity;
import kotlin.jvm.internal.Intrinsics;
import com.androidnetworking.internal.ANRequestQueue;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ResponseType;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.android.gms.tasks.OnSuccessListener;

public final class DynamicLinkHandler<TResult> implements OnSuccessListener {
    public final MainActivity activity;

    public DynamicLinkHandler(MainActivity act) {
        this.activity = act;
    }

    @Override
    public void onSuccess(Object o) {
        // The cast expects PendingDynamicLinkData; any other result type throws
        // ClassCastException.
        PendingDynamicLinkData dynamicLinkData = (PendingDynamicLinkData) o;

        String str;
        // A null result does nothing. A result with no deep link leaves deepLink2 null and is
        // ignored.
        if (dynamicLinkData != null) {
            Uri deepLink = dynamicLinkData.getLink();
            if (deepLink != null) {
                str = deepLink.toString();
            } else {
                str = null;
            }

            Uri deepLink2 = str != null ? Uri.parse(str) : null;
            if (deepLink2 != null) {
                // This is null when the link has no hashcode parameter, and it is still sent as
                // joinCode below.
                String hashcodeUrl = deepLink2.getQueryParameter("hashcode");
                PrefsStore session = this.activity.session;
                if (session != null) {
                    String hashcode = session.preferences.getString("HASHCODE", "");
                    // XOR with true negates the comparison, so the request is made only when a
                    // HASHCODE is already stored; the default "" leaves the method with no dialog
                    // and no request.
                    if (Intrinsics.areEqual(hashcode, "") ^ true) {
                        ProgressDialog progress = new ProgressDialog(this.activity);
                        progress.setMessage("Validating URL...");
                        progress.show();
                        PrefsStore session2 = this.activity.session;
                        if (session2 != null) {
                            // stringPlus joins the two strings with no separator, so the base URL
                            // must already end where the script name can follow.
                            ANRequest.GetRequestBuilder getRequest = new ANRequest.GetRequestBuilder(Intrinsics.stringPlus(session2.getBaseUrl(), "joinEcosystem.py"));
                            PrefsStore session3 = this.activity.session;
                            if (session3 != null) {
                                getRequest.addQueryParameter("token", session3.getToken());
                                getRequest.addQueryParameter("joinCode", hashcodeUrl);
                                ANRequest request = new ANRequest<>(getRequest);
                                UrlVerificationListener listener = new UrlVerificationListener(this, progress);
                                // Expect a JSON object response and hand it to the listener
                                request.mResponseType = ResponseType.JSON_OBJECT;
                                request.mJSONObjectRequestListener = listener;
                                // The request is only queued and the method returns at once; the
                                // reply arrives later on the listener.
                                ANRequestQueue.getInstance().addRequest(request);
                                return;
                            }
                            // session is read again before each use, and a null read here throws a
                            // NullPointerException while the dialog is already showing.
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                return;
            }
        }
    }
}
