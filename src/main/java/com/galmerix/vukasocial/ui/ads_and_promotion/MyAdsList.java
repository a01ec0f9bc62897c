/*
 * Screen that hosts a CommunityFragment in rootLayout, below a toolbar, and gives it typeParam 2
 * and contentParam 5. As the ItemCallback it reacts only to name changes, which become the toolbar
 * title; count and tag changes are ignored. The close menu item finishes the screen and calls
 * ExitHelper.onClose, as on the ads menu screen.
 */
package com.galmerix.vukasocial.ui.ads_and_promotion;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.ids.ResourceIds;
import app.listeners.ItemCallback;
import app.social.CommunityFragment;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.ExitHelper;

import java.util.HashMap;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.ActionBar;

public final class MyAdsList extends AppCompatActivity implements ItemCallback {
    public HashMap _$_findViewCache;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ads_list);
        int toolbar = ResourceIds.toolbar;
        // Same lazily created id-to-view cache as _$_findCachedViewById in the other ads screens,
        // written out inline here for the toolbar lookup.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap<>();
        }
        View view = (View) this._$_findViewCache.get(toolbar);
        if (view == null) {
            view = findViewById(toolbar);
            this._$_findViewCache.put(toolbar, view);
        }
        setSupportActionBar((Toolbar) view);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment communityFragment = new CommunityFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("typeParam", 2);
        bundle.putInt("contentParam", 5);
        // The arguments are attached before the fragment is added, so they are in place when the
        // fragment manager creates its view.
        communityFragment.setArguments(bundle);
        // When the activity is recreated, the fragment manager restores the earlier fragment, so a
        // new one is added only on first creation; in the other case the transaction commits with
        // nothing in it.
        if (savedInstanceState == null) {
            transaction.add(R.id.rootLayout, communityFragment);
        }
        transaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(
                R.menu.optionmenu_contentupload,
                menu);
        return Boolean.TRUE;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.close) {
            finish();
            ExitHelper.onClose();
        }
        return Boolean.TRUE;
    }

    @Override
    public final void onCountChanged(Integer num) {
    }

    @Override
    public final void onNameChanged(String str) {
        // The action bar is the toolbar installed in onCreate, so the new name shows as that
        // toolbar's title.
        ActionBar ab = getSupportActionBar();

        ab.setTitle(str);
    }

    @Override
    public final void onTagAdded(String str) {
    }
}
