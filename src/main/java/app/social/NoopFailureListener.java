package app.social;

import z.o.c.h;

/**
 * Drops every reported failure. One shared instance serves all callers.
 */
public final class NoopFailureListener implements b.k.a.c.o.d {

    public static final NoopFailureListener INSTANCE = new NoopFailureListener();

    NoopFailureListener() {
    }

    @Override
    public final void c(Exception it) {
        if (it != null) {
            return;
        }
        h.h("it");
        throw null;
    }
}
