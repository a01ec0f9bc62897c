package com.galmerix.vukasocial.ui;

import b.k.a.c.o.d;

import z.o.c.h;

/**
 * Share-link failures are ignored after rejecting a null exception.
 */
public final class InviteFailureListener implements d {
    public static final InviteFailureListener INSTANCE = new InviteFailureListener();

    @Override
    public final void c(Exception it) {
        if (it == null) {
            h.h("it");
            throw null;
        }
    }
}
