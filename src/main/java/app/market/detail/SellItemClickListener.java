/*
 * Click handler for the first sell-item step, where the action number chooses the behaviour.
 * Action 0 opens the owning fragment's category picker. Action 1 copies the entered location, name
 * and category into a Bundle and replaces the market container with a new step-two fragment,
 * recorded on the back stack as "OFFER". The owner is stored as Object and cast to
 * SellItemStep1Fragment in both actions. Any other action value does nothing.
 */
package app.market.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.dialog.SearchableListDialog;

import com.galmerix.vukasocial.R;

import kotlin.jvm.internal.Intrinsics;

public final class SellItemClickListener implements View.OnClickListener {
    /**
     * 0 opens the category picker and 1 moves to step two; SellItemStep1Fragment attaches one
     * listener of each kind.
     */
    public final int action;

    public final Object owner;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                SearchableListDialog picker = ((SellItemStep1Fragment) this.owner).categoryPicker;
                // The picker exists only after the owner's onCreateView has run.
                if (picker == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                picker.showDialog();
                break;
            case 1:
                CreateSellItemStep2Fragment fragment = new CreateSellItemStep2Fragment();
                Bundle bundle = new Bundle();
                // findCachedView returns null when the fragment has no view, so the getText calls
                // below would then throw.
                AppCompatTextView adLocationText =
                        (AppCompatTextView) ((SellItemStep1Fragment) this.owner).findCachedView(R.id.adLocationText);
                // The three values are stored as text under the keys "Location", "Name" and
                // "Category".
                bundle.putString("Location", adLocationText.getText().toString());
                EditText serviceName =
                        (EditText) ((SellItemStep1Fragment) this.owner).findCachedView(R.id.serviceName);
                bundle.putString("Name", serviceName.getText().toString());
                TextView itemCategory =
                        (TextView) ((SellItemStep1Fragment) this.owner).findCachedView(R.id.itemCategory);
                bundle.putString("Category", itemCategory.getText().toString());
                fragment.setArguments(bundle);
                FragmentActivity activity = ((SellItemStep1Fragment) this.owner).getActivity();
                if (activity == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Replace removes step one from marketBaseView, and the back-stack entry lets Back
                // restore it. Commit schedules the transaction rather than running it immediately.
                transaction.replace(R.id.marketBaseView, fragment, "OFFER");
                transaction.addToBackStack("OFFER");
                transaction.commit();
        }
    }

    public SellItemClickListener(int action, Object owner) {
        this.action = action;
        this.owner = owner;
    }
}
