/*
 * Opens PrivacyPolicyActivity from MainActivity when the bound view is clicked. MainActivity is
 * not finished, so it stays beneath the new screen.
 */
package app.social;

import android.content.Intent;
import android.view.View;

import com.galmerix.vukasocial.ui.MainActivity;
import com.galmerix.vukasocial.utils.PrivacyPolicyActivity;

public final class PrivacyPolicyClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public PrivacyPolicyClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, PrivacyPolicyActivity.class);
        this.activity.startActivity(intent);
    }
}
