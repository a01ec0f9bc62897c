package app.social;

import android.util.Log;

import b.d.c.a;
import b.d.e.g;

/**
 * Both callbacks only log under the "firebase" tag; a null argument throws NullPointerException
 * instead.
 */
public final class TokenUpdateCallback implements g {

    @Override
    public void a(a anError) {
        if (anError == null) {
            throw null;
        }
        Log.d("firebase", "ANError " + anError);
    }

    @Override
    public void b(c0.d0_2 response) {
        if (response == null) {
            throw null;
        }
        Log.d("firebase", "Token updated ");
    }
}
