package app.social;

import b.d.c.a;

import z.o.c.h;
import z.t.g;

public final class ResponseStringListener implements b.d.e.j {
    @Override
    public void b(String response) {
        // Nothing is shown or stored for either outcome, and a null argument ends in throw null.
        if (response == null) {
            h.g();
            throw null;
        }
        // the results of these checks are not used
        if ((!g.a(response, "Success", false, 2) || !g.a(response, "true", false, 2)) && g.a(response, "Success", false, 2)) {
            g.a(response, "false", false, 2);
        }
    }

    @Override
    public void a(a aNError) {
        if (aNError == null) {
            h.g();
            throw null;
        }
        aNError.printStackTrace();
    }
}
