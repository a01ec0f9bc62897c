package com.galmerix.vukasocial.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.franmontiel.localechanger.LocaleChanger;

import java.util.Locale;

/**
 * Activities extending this apply the stored locale to the base context before any resources are
 * loaded, so strings and layouts follow it.
 */
public class AppBaseActivity extends AppCompatActivity {
    @Override
    public void attachBaseContext(Context context) {
        Locale locale = LocaleChanger.getLocale();
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        super.attachBaseContext(context.createConfigurationContext(configuration));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Called by a screen that is about to be left (back or up), so it can stop what it runs.
     * True when it did something.
     */
    public boolean onExit() {
        return false;
    }
}
