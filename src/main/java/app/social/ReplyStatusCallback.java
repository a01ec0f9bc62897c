/*
 * Handles a plain string reply to a reply request. A failure prints the error's stack trace. A
 * response is checked with case-sensitive substring tests for "Success", "true" and "false".
 */
package app.social;

import com.androidnetworking.error.ANError;

import kotlin.text.StringsKt;
import com.androidnetworking.interfaces.StringRequestListener;

public final class ReplyStatusCallback implements StringRequestListener {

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
                && (!StringsKt.contains(response, "Success", false) || !StringsKt.contains(response, "false", false))
                && StringsKt.contains(response, "Success", false)) {
            // Reached only when "Success" is present, and neither "true" nor "false" is; for
            // example "Success: pending".
            StringsKt.contains(response, "false", false);
        }
    }
}
