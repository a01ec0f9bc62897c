/*
 * Shared single failure listener that ignores any non-null exception, so a failed Task changes
 * nothing; a null argument throws NullPointerException.
 */
package app.social;

import kotlin.jvm.internal.Intrinsics;
import com.google.android.gms.tasks.OnFailureListener;

public final class NoopFailureListener implements OnFailureListener {

    public static final NoopFailureListener INSTANCE = new NoopFailureListener();

    NoopFailureListener() {
    }

    @Override
    public final void onFailure(Exception it) {
        if (it != null) {
            return;
        }
        Intrinsics.checkNotNullParameter(it, "it");
        throw null;
    }
}
