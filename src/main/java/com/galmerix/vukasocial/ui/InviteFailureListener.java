/*
 * Shared failure callback for the short-link task in ShareRefferActivity: a non-null exception is
 * dropped without any action, and only a null argument throws.
 */
package com.galmerix.vukasocial.ui;

import com.google.android.gms.tasks.OnFailureListener;

import kotlin.jvm.internal.Intrinsics;

public final class InviteFailureListener implements OnFailureListener {
    public static final InviteFailureListener INSTANCE = new InviteFailureListener();

    @Override
    public final void onFailure(Exception it) {
        if (it == null) {
            Intrinsics.checkNotNullParameter(it, "it");
            throw null;
        }
    }
}
