/*
 * Handles the reply to the OTP verification request sent from the login screen. onResponse reads
 * only the first object of the returned JSON array: when it has a token, the profile fields, token
 * and upload limit are written into the activity's session prefs and WalkThroughActivity opens;
 * without a token only the phone number is stored and SignUpSMSActivity opens. Both paths finish
 * the login activity. onError turns error codes into a log line or, for 500, an on-screen message.
 * The activity's session must stay non-null for the whole response, or a NullPointerException
 * escapes.
 */
package app.social;

import android.content.Intent;
import android.util.Log;

import app.prefs.PrefsStore;

import com.galmerix.vukasocial.ui.LoginSMSactivity;
import com.galmerix.vukasocial.ui.SignUpSMSActivity;
import com.galmerix.vukasocial.ui.WalkThroughActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;
import util.view.ViewUtils;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;

/**
 * Listens for server response on Otp Authentication api, also sets prefs after parsing the response
 */
public final class OtpSendListener implements JSONArrayRequestListener {
    /**
     * The activity whose session prefs are written and which is finished once the response is
     * handled; it is also the context for messages and intents.
     */
    public final LoginSMSactivity activity;
    /**
     * The phone number the OTP was requested for. It is saved with setOtp on both paths, and a
     * null value throws a NullPointerException instead of being skipped.
     */
    public final String phone;

    public OtpSendListener(LoginSMSactivity act, String phoneNumber) {
        this.activity = act;
        this.phone = phoneNumber;
    }

    @Override
    public void onError(ANError error) {
        // A null error throws. Code 401 falls into an empty branch and is ignored, with no log and
        // no message. Code 500 is reported to the user as a wrong OTP. Every other code is only
        // logged, as a connectivity failure.
        if (error == null) {
            Intrinsics.checkNotNullParameter(error, "error");
            throw null;
        } else if (error.getErrorCode() == 401) {
        } else if (error.getErrorCode() != 500) {
            Log.d("SMS", "Error no Internet " + error);
        } else {
            Log.d("SMS", "Error 500" + error);
            // The message treats a 500 as a rejected OTP.
            ViewUtils.showMessage(this.activity, "Invalid OTP, please correct it");
        }
    }

    @Override
    public void onResponse(JSONArray jSONArray) {
        // This is a shared fallback: each absent profile field is stored as this empty string. The
        // variable is overwritten with the avatar URL only after all the other fields are read, so
        // it stays empty until then.
        String str = "";
        if (jSONArray == null) {
            Intrinsics.checkNotNullParameter(jSONArray, "response");
            throw null;
        }

        try {
            // Only index 0 is read. An empty array or a non-object first element throws
            // JSONException, which the catch below only logs, so the user stays on the login
            // screen.
            JSONObject jSONObject = jSONArray.getJSONObject(0);
            Intrinsics.checkExpressionValueIsNotNull(jSONObject, "response.getJSONObject(0)");
            JSONObject jSONObject2 = jSONObject;
            // A token marks an existing account, and this branch logs the user in. Without one,
            // the code falls through to the sign-up path further down.
            if (jSONObject2.has("token")) {
                // session is re-read before every write, and each null check ends in
                // Intrinsics.throwNpe. A session that turns null partway through throws a
                // NullPointerException, which the JSONException catch does not handle, after some
                // prefs have already been applied.
                PrefsStore session = activity.session;
                if (session != null) {
                    // Clears the stored country before the profile is written; apply() saves
                    // asynchronously.
                    session.editor.putString("country", "").apply();
                    PrefsStore session2 = activity.session;
                    if (session2 != null) {
                        String str2 = phone;
                        if (str2 != null) {
                            session2.setOtp(str2);
                            PrefsStore session3 = activity.session;
                            if (session3 != null) {
                                // Each profile field follows the same rule: a present key is
                                // copied as a string, and a missing key stores the empty fallback.
                                String string = jSONObject2.has("name") ? jSONObject2.getString("name") : str;
                                Intrinsics.checkExpressionValueIsNotNull(string, "if(user_info.has(\"name\")\u2026getString(\"name\") else \"\"");
                                session3.setName(string);
                                PrefsStore session4 = activity.session;
                                if (session4 != null) {
                                    // has("token") is already known to be true in this branch, so
                                    // the fallback is never used here.
                                    String string2 = jSONObject2.has("token") ? jSONObject2.getString("token") : str;
                                    Intrinsics.checkExpressionValueIsNotNull(string2, "if(user_info.has(\"token\"\u2026etString(\"token\") else \"\"");
                                    session4.setToken(string2);
                                    PrefsStore session5 = activity.session;
                                    if (session5 != null) {
                                        String string3 = jSONObject2.has("channel") ? jSONObject2.getString("channel") : str;
                                        Intrinsics.checkExpressionValueIsNotNull(string3, "if(user_info.has(\"channe\u2026String(\"channel\") else \"\"");
                                        session5.setChannelName(string3);
                                        PrefsStore session6 = activity.session;
                                        if (session6 != null) {
                                            String string4 = jSONObject2.has("gender") ? jSONObject2.getString("gender") : str;
                                            Intrinsics.checkExpressionValueIsNotNull(string4, "if(user_info.has(\"gender\u2026tString(\"gender\") else \"\"");
                                            session6.setGender(string4);
                                            PrefsStore session7 = activity.session;
                                            if (session7 != null) {
                                                // getString coerces non-string JSON values, so a
                                                // numeric age of 30 is saved as the text "30".
                                                String string5 = jSONObject2.has("age") ? jSONObject2.getString("age") : str;
                                                Intrinsics.checkExpressionValueIsNotNull(string5, "if(user_info.has(\"age\"))\u2026.getString(\"age\") else \"\"");
                                                session7.setAge(string5);
                                                PrefsStore session8 = activity.session;
                                                if (session8 != null) {
                                                    String string6 = jSONObject2.has("email") ? jSONObject2.getString("email") : str;
                                                    Intrinsics.checkExpressionValueIsNotNull(string6, "if(user_info.has(\"email\"\u2026etString(\"email\") else \"\"");
                                                    session8.setEmail(string6);
                                                    PrefsStore session9 = activity.session;
                                                    if (session9 != null) {
                                                        String string7 = jSONObject2.has("userID") ? jSONObject2.getString("userID") : str;
                                                        Intrinsics.checkExpressionValueIsNotNull(string7, "if(user_info.has(\"userID\u2026tString(\"userID\") else \"\"");
                                                        session9.setUserId(string7);
                                                        PrefsStore session10 = activity.session;
                                                        if (session10 != null) {
                                                            String string8 = jSONObject2.has("phoneNumber") ? jSONObject2.getString("phoneNumber") : str;
                                                            Intrinsics.checkExpressionValueIsNotNull(string8, "if(user_info.has(\"phoneN\u2026ng(\"phoneNumber\") else \"\"");
                                                            session10.setPhoneNumber(string8);
                                                            PrefsStore session11 = activity.session;
                                                            if (session11 != null) {
                                                                // admin is also kept as text; a JSON boolean true
                                                                // would be stored as "true".
                                                                String string9 = jSONObject2.has("admin") ? jSONObject2.getString("admin") : str;
                                                                Intrinsics.checkExpressionValueIsNotNull(string9, "if(user_info.has(\"admin\"\u2026etString(\"admin\") else \"\"");
                                                                session11.setAdmin(string9);
                                                                PrefsStore session12 = activity.session;
                                                                if (session12 != null) {
                                                                    // Here str is overwritten with the avatar URL, and
                                                                    // after this line it no longer holds the empty
                                                                    // fallback.
                                                                    if (jSONObject2.has("avatarUrl")) {
                                                                        str = jSONObject2.getString("avatarUrl");
                                                                    }
                                                                    Intrinsics.checkExpressionValueIsNotNull(str, "if(user_info.has(\"avatar\u2026ring(\"avatarUrl\") else \"\"");
                                                                    session12.setAvatar(str);
                                                                    PrefsStore session13 = activity.session;
                                                                    if (session13 != null) {
                                                                        // The key looked up is "videoLimit " with a trailing
                                                                        // space, so only a response using that exact key
                                                                        // overrides the default of 5. A value that cannot be
                                                                        // read as an int throws JSONException, and the
                                                                        // navigation below is skipped.
                                                                        int videoLimit = jSONObject2.has("videoLimit ") ? jSONObject2.getInt("videoLimit ") : 5;
                                                                        // The limit is stored under SIZEALLOWED. When the
                                                                        // key is absent, every login resets the limit to 5.
                                                                        session13.editor.putInt("SIZEALLOWED", videoLimit).apply();
                                                                        Intent intent = new Intent(activity.getApplicationContext(), WalkThroughActivity.class);
                                                                        activity.startActivity(intent);
                                                                        // finish() removes the login screen, so Back from
                                                                        // the walkthrough does not return to it; the return
                                                                        // skips the sign-up path below.
                                                                        activity.finish();
                                                                        return;
                                                                    }
                                                                    // This is reached only when session13 is null, and
                                                                    // all the earlier prefs writes have already been
                                                                    // applied.
                                                                    Intrinsics.throwNpe();
                                                                    throw null;
                                                                }
                                                                Intrinsics.throwNpe();
                                                                throw null;
                                                            }
                                                            Intrinsics.throwNpe();
                                                            throw null;
                                                        }
                                                        Intrinsics.throwNpe();
                                                        throw null;
                                                    }
                                                    Intrinsics.throwNpe();
                                                    throw null;
                                                }
                                                Intrinsics.throwNpe();
                                                throw null;
                                            }
                                            Intrinsics.throwNpe();
                                            throw null;
                                        }
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.throwNpe();
                throw null;
            }
            // With no token, an account still has to be created, so only the phone number is kept
            // for SignUpSMSActivity and nothing else from the response is stored.
            PrefsStore session14 = activity.session;
            if (session14 != null) {
                String str3 = phone;
                if (str3 != null) {
                    session14.setOtp(str3);
                    Intent intent2 = new Intent(activity.getApplicationContext(), SignUpSMSActivity.class);
                    activity.startActivity(intent2);
                    activity.finish();
                    return;
                }
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.throwNpe();
            throw null;
        } catch (JSONException e) {
            // JSON errors are only logged: no message is shown and the login activity stays open.
            e.printStackTrace();
            Log.d("Arlo", "Json error " + e);
        }
    }
}
