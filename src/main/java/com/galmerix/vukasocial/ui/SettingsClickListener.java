/*
 * Routes clicks on two settings rows by index: 0 shows the data saver dialog and 1 starts
 * ProfileUpdateActivity. The activity is stored as Object and cast to SettingsActivity on each
 * click.
 */
package com.galmerix.vukasocial.ui;

import android.content.Intent;
import android.view.View;

import app.image.DataSaverDialog;

public final class SettingsClickListener implements View.OnClickListener {

    @Override
    public final void onClick(final View view) {
        switch (this.index) {
            case 0:

                DataSaverDialog dialog = new DataSaverDialog((SettingsActivity) this.activity);
                dialog.show(((SettingsActivity) this.activity).getSupportFragmentManager(), "");
                break;
            case 1:
                Intent In = new Intent((SettingsActivity) this.activity, ProfileUpdateActivity.class);
                ((SettingsActivity) this.activity).startActivity(In);
                break;
            default:
                // Any other index throws a NullPointerException at click time rather than at
                // construction.
                throw null;
        }

    }

    public final Object activity;
    public final int index;

    public SettingsClickListener(int index, Object activity) {
        this.index = index;
        this.activity = activity;
    }
}
