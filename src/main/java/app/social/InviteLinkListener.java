/*
 * Handles the invite-code reply for ShareRefferActivity. It saves the first element's code to
 * preferences under "invite", stores it on the activity and shows it in the textCode view. It then
 * asks Firebase Dynamic Links for a short link that carries the code as an invitedby query
 * parameter. The short link reaches the activity's inviteLink field later, on the main thread,
 * when the Task succeeds; a failed Task goes to NoopFailureListener and leaves inviteLink as it
 * was. onError does nothing, so a failed request changes no state.
 */
package app.social;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import app.ids.ResourceIds;
import app.prefs.PrefsStore;

import com.galmerix.vukasocial.ui.ShareRefferActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.OnSuccessListener;

public final class InviteLinkListener implements JSONArrayRequestListener {
    public final ShareRefferActivity activity;

    public InviteLinkListener(ShareRefferActivity activity1)
    {
        this.activity=activity1;
    }
    @Override
    public void onResponse(JSONArray response) {
        if (response != null) {
            try {
            // Only the first element is read. An empty array or a missing code throws
            // JSONException, and the response is then ignored.
            JSONObject jsonObject1 = response.getJSONObject(0);
            // A null prefs, like a null response, ends in Intrinsics.throwNpe. That throw lies
            // outside the JSONException catch and reaches the caller.
            PrefsStore prefs = this.activity.prefs;
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.editor;
                String code = jsonObject1.getString("code");
                Intrinsics.checkExpressionValueIsNotNull(code, "code.getString(\"code\")");
                // apply writes the preference in the background and reports no failure, unlike
                // commit, which blocks and returns a result.
                editor.putString("invite", code).apply();
                // inviteCode must be set here, because the invite URL below is built from it.
                this.activity.inviteCode = jsonObject1.getString("code");
                TextView textView = (TextView) this.activity.findCachedView(ResourceIds.textCode);
                Intrinsics.checkExpressionValueIsNotNull(textView, "textCode");
                textView.setText(jsonObject1.getString("code"));
                final String str = "https://social.example/?invitedby=" + this.activity.inviteCode;
                    FirebaseDynamicLinks linkClient = FirebaseDynamicLinks.getInstance();
                    if (linkClient != null) {

                        Bundle bundle = new Bundle();
                        // FirebaseApp.getInstance returns the default app and throws
                        // IllegalStateException if none has been initialized; its options supply
                        // the API key.
                        FirebaseApp.getInstance();
                        FirebaseApp firebaseApp = FirebaseApp.getInstance();
                        FirebaseOptions options = firebaseApp.getOptions();
                        bundle.putString("apiKey", options.getApiKey());
                        // Builds a Bundle with the same link, domain prefix, social preview and
                        // Android package values as the builder chain below. Two checks then run
                        // on it and throw IllegalArgumentException if the API key or the domain
                        // prefix is missing.
                        Bundle bundle2 = new Bundle();
                        Bundle bundle3 = bundle2;
                        bundle.putBundle("parameters", bundle2);
                        bundle3.putParcelable("link", Uri.parse(str));
                        // Adds a bare domain, with the scheme stripped, only when the prefix
                        // matches one of the two patterns.
                        if ("https://links.example".matches("(https:\\/\\/)?[a-z0-9]{3,}\\.app\\.goo\\.gl$") || "https://links.example".matches("(https:\\/\\/)?[a-z0-9]{3,}\\.page\\.link$")) {
                            bundle.putString("domain", "https://links.example".replace("https://", ""));
                        }
                        String str4 = "https://links.example";
                        bundle.putString("domainUriPrefix", str4);
                        Bundle bundle4 = new Bundle();
                        bundle4.putString("st", "Welcome to Acme Hub");
                        bundle4.putParcelable("si", Uri.parse("https://social.example/test/content/images/appicon.jpg"));
                        bundle4.putString("sd", "Acme Hub - your hyper local web");
                        bundle3.putAll(bundle4);
                        Bundle bundle5 = new Bundle();
                        bundle5.putString("apn", "com.example.app");
                        bundle5.putInt("amv", 125);
                        bundle3.putAll(bundle5);
                        // Neither check is inside the JSONException catch, so its
                        // IllegalArgumentException reaches the caller after the code has already
                        // been saved and shown.
                        if (bundle.getString("apiKey") == null) {
                            throw new IllegalArgumentException("Missing API key. Set with setApiKey().");
                        }
                        Uri dynamicLink = (Uri) bundle.getParcelable("dynamicLink");
                        if (TextUtils.isEmpty(bundle.getString("domainUriPrefix")) && dynamicLink == null) {
                            throw new IllegalArgumentException("FDL domain is missing. Set with setDomainUriPrefix() or setDynamicLinkDomain().");
                        }
                        // The link request runs asynchronously; the method attaches its listeners
                        // and returns without waiting.
                        Task task = linkClient.createDynamicLink().setLink(Uri.parse(str)).setDomainUriPrefix(str4)
                                .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                                        .setTitle("Welcome to Acme Hub")
                                        .setImageUrl(Uri.parse("https://social.example/test/content/images/appicon.jpg"))
                                        .setDescription("Acme Hub - your hyper local web").build())
                                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder("com.example.app").setMinimumVersion(125).build())
                                .buildShortDynamicLink();
                        // Both listeners run on the main thread, so inviteLink is written on the
                        // UI thread.
                        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener() {
                            @Override
                            public void onSuccess(Object o) {
                                ShortDynamicLink shortDynamicLink = (ShortDynamicLink) o;
                                Intrinsics.checkExpressionValueIsNotNull(shortDynamicLink, "shortDynamicLink");
                                InviteLinkListener.this.activity.inviteLink = shortDynamicLink.getShortLink();
                            }
                        });
                       task.addOnFailureListener(TaskExecutors.MAIN_THREAD, NoopFailureListener.INSTANCE);
                        return;
                    }
                    // Reached only when FirebaseDynamicLinks.getInstance returns null; throw null
                    // raises NullPointerException.
                    throw null;
            }
            Intrinsics.throwNpe();
            throw null;
            } catch (JSONException exception) {
                return;
            }
        }
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * Request failures are ignored, so no code is saved, shown or linked.
     */
    @Override
    public void onError(ANError error) {

    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the checked exception passes through unchanged.
        // Because the compiler infers T as an unchecked type at the call site, no throws clause is
        // needed. The RuntimeException return type lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
