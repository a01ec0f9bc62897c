/*
 * Listener for a string request. A reply is scanned for the words Success, true and false with
 * case-sensitive matching, and an error has its stack trace printed. Either callback throws
 * NullPointerException when passed null.
 */
package app.social;

import com.androidnetworking.error.ANError;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import com.androidnetworking.interfaces.StringRequestListener;

public final class ResponseStringListener implements StringRequestListener {
    @Override
    public void onResponse(String response) {
        if (response == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // the results of these checks are not used
        if ((!StringsKt.contains(response, "Success", false) || !StringsKt.contains(response, "true", false)) && StringsKt.contains(response, "Success", false)) {
            StringsKt.contains(response, "false", false);
        }
    }

    @Override
    public void onError(ANError aNError) {
        if (aNError == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // Printing is the only handling; nothing else is notified of the failure.
        aNError.printStackTrace();
    }
}
