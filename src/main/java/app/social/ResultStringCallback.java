package app.social;

import b.d.c.a;

import z.t.g;

/**
 * Errors print a stack trace; the success path only evaluates string checks and leaves all state
 * unchanged.
 */
public final class ResultStringCallback implements b.d.e.j {

    @Override
    public void a(a anError) {
        if (anError == null) {
            throw null;
        }
        anError.printStackTrace();
    }

    @Override
    public void b(String response) {
        if (response == null) {
            throw null;
        }
        // The result is only inspected; nothing is done with it.
        if ((!g.a(response, "Success", false, 2) || !g.a(response, "true", false, 2))
                && g.a(response, "Success", false, 2)) {
            g.a(response, "false", false, 2);
        }
    }
}
