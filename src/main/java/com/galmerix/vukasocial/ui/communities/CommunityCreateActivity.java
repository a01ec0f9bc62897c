/*
 * Shows the screen for creating a community. It sets the layout, makes the toolbar the action bar
 * with the title "Create Community", and on first creation puts a CreateCommunityFragment into the
 * parent frame.
 */
package com.galmerix.vukasocial.ui.communities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ids.ResourceIds;
import app.community.ui.CreateCommunityFragment;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.utils.AppBaseActivity;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class CommunityCreateActivity extends AppBaseActivity {
    public HashMap _$_findViewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_community_create);
        int toolbarId = ResourceIds.toolbar;
        // The view cache is created on first use, and the toolbar is looked up by id only when the
        // cache does not already hold it.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View toolbarView = (View)this._$_findViewCache.get(toolbarId);
        if (toolbarView == null) {
            toolbarView = this.findViewById(toolbarId);
            this._$_findViewCache.put(toolbarId, toolbarView);
        }

        this.setSupportActionBar((Toolbar)toolbarView);
        ActionBar actionBar = this.getSupportActionBar();
        // checkNotNull throws when there is no action bar, so setTitle below never runs on null.
        if (actionBar == null) {
            Intrinsics.checkNotNull(actionBar);
        }

        actionBar.setTitle((CharSequence)"Create Community");
        // On recreation the fragment manager restores the fragment it already has, so adding one
        // only when there is no saved state avoids a second copy in parentFrame.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.parentFrame, new CreateCommunityFragment());
            transaction.commit();
        }
    }
}
