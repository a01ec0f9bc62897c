package app.market.service.open;

import b.d.e.j;

/**
 * Both the error and the response callbacks do nothing.
 */
public final class EmptyRequestListener implements j {
    @Override
    public void a(b.d.c.a error) {
    }

    @Override
    public void b(String response) {
    }
}
