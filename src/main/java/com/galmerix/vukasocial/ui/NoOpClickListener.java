/*
 * Shared click listener that does nothing; SettingsActivity sets it on the hidden notifications
 * row.
 */
package com.galmerix.vukasocial.ui;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View view) {

    }
}
