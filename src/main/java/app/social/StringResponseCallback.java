/*
 * Handles a plain string reply. A failure prints the error's stack trace, and a response is tested
 * case-sensitively for "Success", "true" and "false".
 */
package app.social;

import com.androidnetworking.error.ANError;

import kotlin.text.StringsKt;
import com.androidnetworking.interfaces.StringRequestListener;

public final class StringResponseCallback implements StringRequestListener {

    @Override
    public void onError(ANError anError) {
        if (anError == null) {
            throw null;
        }
        anError.printStackTrace();
    }

    @Override
    public void onResponse(String response) {
        if (response == null) {
            throw null;
        }
        // The result is only inspected; nothing is done with it.
        if ((!StringsKt.contains(response, "Success", false) || !StringsKt.contains(response, "true", false))
                && StringsKt.contains(response, "Success", false)) {
            // Reached when "Success" appears without "true"; "success: false" does not qualify
            // because the match is case-sensitive.
            StringsKt.contains(response, "false", false);
        }
    }
}
