package app.community.ui;

/**
 * Accepts a string reply without acting on it. Errors are only printed, so the user sees nothing
 * either way.
 */
public final class DefaultResponseCallback implements b.d.e.j {

    @Override
    public void b(String response) {
        if (response == null) {
            z.o.c.h.g();
            throw null;
        }

        // The outcomes are checked, but none of them leads to an action.
        if (z.t.g.a(response, "Success", false, 2)
                && z.t.g.a(response, "true", false, 2)) {
        } else if (z.t.g.a(response, "Success", false, 2)
                && z.t.g.a(response, "false", false, 2)) {
        } else if (z.t.g.a(response, "Success", false, 2)) {
        }

    }

    @Override
    public void a(b.d.c.a anError) {
        if (anError == null) {
            z.o.c.h.g();
            throw null;
        }

        anError.printStackTrace();
    }
}
