/*
 * Menu screen for ads and promotion. After the layout is inflated, each of four option rows gets
 * an OptionClickListener with an index from 0 to 3, and that listener opens the matching screen.
 * The toolbar's close item finishes this screen and calls ExitHelper.onClose. Views are fetched
 * through a per-activity cache keyed by view id.
 */
package com.galmerix.vukasocial.ui.ads_and_promotion;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import app.ids.ResourceIds;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.ExitHelper;
import com.galmerix.vukasocial.utils.AppBaseActivity;

import java.util.HashMap;

public final class AdsSwitchActivity extends AppBaseActivity {
    /**
     * Maps view ids to views; it stays null until the first lookup creates it.
     */
    public HashMap _$_findViewCache;

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(
                R.menu.optionmenu_contentupload,
                menu);
        return Boolean.TRUE;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only the close item does anything, but every item is reported as handled because true is
        // always returned.
        if (item.getItemId() == R.id.close) {
            finish();
            ExitHelper.onClose();
        }
        return Boolean.TRUE;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_switch);
        // View lookups must come after setContentView, since findViewById searches the inflated
        // layout; the rows below get indices 0 to 3 in this order.
        setSupportActionBar((Toolbar) _$_findCachedViewById(ResourceIds.toolbar));
        ((LinearLayout) _$_findCachedViewById(ResourceIds.createAd)).setOnClickListener(new OptionClickListener(0, this));
        ((LinearLayout) _$_findCachedViewById(ResourceIds.listMyads)).setOnClickListener(new OptionClickListener(1, this));
        ((LinearLayout) _$_findCachedViewById(ResourceIds.quryPromotion)).setOnClickListener(new OptionClickListener(2, this));
        ((LinearLayout) _$_findCachedViewById(ResourceIds.listMyPayments)).setOnClickListener(new OptionClickListener(3, this));
    }

    // Looks a view up once by id and keeps it for later calls
    public View _$_findCachedViewById(final int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(i);
        // A null result is stored too, but because get then returns null, the view is searched for
        // again on the next call.
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(i, view);
        }
        return view;
    }
}
