/*
 * Receives a string response and discards it. The body is matched against "Success", "true" and
 * "false", but no branch takes any action, and an error is only printed as a stack trace.
 */
package app.community.ui;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DefaultResponseCallback implements StringRequestListener {

    @Override
    public void onResponse(String response) {
        // A null response throws instead of being ignored.
        if (response == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        // The outcomes are checked, but none of them leads to an action.
        if (StringsKt.contains(response, "Success", false)
                && StringsKt.contains(response, "true", false)) {
        } else if (StringsKt.contains(response, "Success", false)
                && StringsKt.contains(response, "false", false)) {
        } else if (StringsKt.contains(response, "Success", false)) {
        }

    }

    @Override
    public void onError(ANError anError) {
        if (anError == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        anError.printStackTrace();
    }
}
