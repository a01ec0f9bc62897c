/*
 * Settings screen that sets up the toolbar and creates a PrefsStore. It sends the data saver and
 * account rows to SettingsClickListener, opens a single-choice language dialog from the language
 * row, and hides the notifications row. Picking a language sets the locale, passes the index to
 * PrefsStore, restarts MainActivity and finishes this screen. The dialog callbacks read prefs,
 * which onCreate assigns, and every view lookup goes through findCachedView's per-id map.
 */
package com.galmerix.vukasocial.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.app.ActionBar;
import com.franmontiel.localechanger.LocaleChanger;

import app.ids.ResourceIds;
import app.prefs.PrefsStore;
import app.image.LocaleConfig;
import app.listeners.Refreshable;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.utils.AppBaseActivity;

import java.util.HashMap;

import androidx.appcompat.app.AlertDialog;
import util.view.ViewUtils;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsActivity extends AppBaseActivity implements Refreshable {
    /**
     * Maps Integer view ids to View objects; it is created on the first findCachedView call.
     */
    public HashMap viewCache;
    /**
     * Built from the application context in onCreate; both language dialog callbacks read it and
     * throw if it is still null.
     */
    public PrefsStore prefs;




    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Same menu resource as ShareRefferActivity; its close item is handled in
        // onOptionsItemSelected.
        this.getMenuInflater().inflate(R.menu.optionmenu_contentupload, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // A null item always throws here, before the id check.
        if (item == null) {
            Intrinsics.checkNotNullParameter(item, "item");
            throw null;
        }
        // Close finishes this activity and then calls ExitHelper.onClose.
        if (item.getItemId() == R.id.close) {
            finish();
            ExitHelper.onClose();
        }
        // Returns true for every item, including ones it does not handle, so no item is passed on
        // as unconsumed.
        return true;

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // setSupportActionBar must run before getSupportActionBar, or the bar below is null and
        // the null check throws.
        this.setSupportActionBar((Toolbar) this.findCachedView(ResourceIds.toolbar));
        ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkExpressionValueIsNotNull(supportActionBar, "supportActionBar!!");
        supportActionBar.setTitle("");
        Context applicationContext = this.getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "applicationContext");
        // The store uses the application context rather than this activity.
        this.prefs = new PrefsStore(applicationContext);
        ((LinearLayout) this.findCachedView(ResourceIds.datasaver)).setOnClickListener(new SettingsClickListener(0, this));
        ((LinearLayout) this.findCachedView(ResourceIds.myaccount)).setOnClickListener(new SettingsClickListener(1, this));
        ((LinearLayout) this.findCachedView(ResourceIds.applanguage)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SettingsActivity.this);
                dialogBuilder.setTitle("Select app language");
                CancelDialogListener cancelListener = CancelDialogListener.INSTANCE;
                dialogBuilder.setNegativeButton("SKIP", cancelListener);
                PrefsStore prefs = SettingsActivity.this.prefs;
                if (prefs == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // The choice is kept as a string with default "-1"; parseInt turns the default
                // into -1, which leaves no row checked. A non-numeric stored value throws
                // NumberFormatException.
                String languageIndex = prefs.preferences.getString("APPLANGUAGE", "-1");
                if (languageIndex == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                dialogBuilder.setSingleChoiceItems(R.array.languages, Integer.parseInt(languageIndex), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        // i indexes both R.array.languages and LocaleConfig.Companion.languages,
                        // so the two must match in length and order. Tapping the third row, for
                        // example, gives i = 2, sets languages[2] and passes "2" to
                        // setAppLanguage.
                        LocaleChanger.setLocale(LocaleConfig.Companion.languages[i]);
                        PrefsStore prefs = SettingsActivity.this.prefs;
                        if (prefs == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        prefs.setAppLanguage(String.valueOf(i));
                        // The dialog is cancelled before the new activity starts and this one
                        // finishes.
                        dialogInterface.cancel();
                        // After the locale change, the app restarts at MainActivity with the flags
                        // below, and this screen is removed by finish().
                        Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
                        intent.setFlags(268468224);
                        SettingsActivity.this.startActivity(intent);
                        SettingsActivity.this.finish();
                    }
                });
                dialogBuilder.show();
            }
        });
        LinearLayout notifications = (LinearLayout) this.findCachedView(ResourceIds.notifications);
        Intrinsics.checkExpressionValueIsNotNull(notifications, "notifications");
        // The row is hidden, and the listener below attaches a handler that does nothing.
        ViewUtils.hide(notifications);
        ((LinearLayout) this.findCachedView(ResourceIds.notifications)).
                setOnClickListener(NoOpClickListener.INSTANCE);
    }

    @Override
    public void refresh() {

    }

    /**
     * Must be called after setContentView. A missing id stores null, which reads back the same as
     * an absent entry, so the lookup repeats on every call.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View findViewById;
        findViewById = (View) this.viewCache.get(Integer.valueOf(i));
        if (findViewById == null) {
            View mView = this.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), mView);
            findViewById = mView;
        }
        return findViewById;
    }
}
