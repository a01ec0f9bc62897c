/*
 * Flips a Setting's enabled flag on each click, then has the LanguageAdapter's inner adapter
 * redraw all rows so the new state appears.
 */
package app.comments.model;

import android.view.View;

import app.model.Setting;

public final class PermissionToggleListener implements View.OnClickListener {
    public final LanguageAdapter presenter;
    public final Setting state;

    @Override
    public final void onClick(View view) {
        state.enabled ^= true;
        presenter.adapter.notifyDataSetChanged();
    }

    public PermissionToggleListener(LanguageAdapter presenter, Setting state) {
        this.presenter = presenter;
        this.state = state;
    }
}
