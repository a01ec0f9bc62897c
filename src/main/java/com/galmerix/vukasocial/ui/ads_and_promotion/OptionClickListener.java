/*
 * Click handler shared by the four rows of AdsSwitchActivity. The index fixed at construction
 * decides which screen is started from that activity.
 */
package com.galmerix.vukasocial.ui.ads_and_promotion;

import android.content.Intent;
import android.view.View;

import com.galmerix.vukasocial.ui.ListAllPostForPromotion;
import com.galmerix.vukasocial.ui.ListMyPayments;

public final class OptionClickListener implements View.OnClickListener {
    public final int index;
    /**
     * Held as an Object but cast to AdsSwitchActivity on every click, so any other type fails with
     * ClassCastException when clicked, not when the listener is built.
     */
    public final Object activity;

    @Override
    public final void onClick(View view) {
        // Index 0 opens CreateWebAdActivity, 1 opens MyAdsList, 2 opens ListAllPostForPromotion
        // and 3 opens ListMyPayments.
        switch (index) {
            case 0:
                Intent intent = new Intent((AdsSwitchActivity) activity, CreateWebAdActivity.class);
                ((AdsSwitchActivity) activity).startActivity(intent);
                break;
            case 1:
                ((AdsSwitchActivity) activity).startActivity(new Intent((AdsSwitchActivity) activity, MyAdsList.class));
                break;
            case 2:
                ((AdsSwitchActivity) activity).startActivity(new Intent((AdsSwitchActivity) activity, ListAllPostForPromotion.class));
                break;
            case 3:
                ((AdsSwitchActivity) activity).startActivity(new Intent((AdsSwitchActivity) activity, ListMyPayments.class));
                break;
            default:
                throw null;
        }
    }

    public OptionClickListener(int index, Object activity) {
        this.index = index;
        this.activity = activity;
    }
}
