/*
 * Provides click listeners that do nothing. The shared instances ZERO and ONE cover action codes 0
 * and 1, and a listener built with any other code throws a NullPointerException when clicked.
 */
package unnamed;

import android.view.View;

public final class NoOpClickListener
implements View.OnClickListener {
    public static final NoOpClickListener ONE;
    public static final NoOpClickListener ZERO;
    public final int action;

    static {
        NoOpClickListener noOpClickListener;
        // Both instances are created once when the class loads, so callers can reuse them instead
        // of allocating new ones.
        ZERO = noOpClickListener = new NoOpClickListener(0);
        ONE = noOpClickListener = new NoOpClickListener(1);
    }

    public NoOpClickListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        if (action != 0) {
            if (action == 1) {
                return;
            }
            throw null;
        }
    }
}
