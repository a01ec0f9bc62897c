/*
 * Sets up locale handling for the whole app: at start it initializes LocaleChanger with the
 * supported locales from LocaleConfig, and on each configuration change it lets LocaleChanger
 * apply its locale again.
 */
package com.galmerix.vukasocial.utils;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import app.image.LocaleConfig;
import com.franmontiel.localechanger.LocaleChanger;
import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class GalmerixApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Context applicationContext = getApplicationContext();
        // Throws before initializing if LocaleConfig's companion is null.
        if (LocaleConfig.Companion == null) {
            throw null;
        }
        // The supported locales array is passed as a fixed-size list view.
        LocaleChanger.initialize(applicationContext, Arrays.asList(LocaleConfig.LocaleHolder.supportedLocales));
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        Intrinsics.checkParameterIsNotNull(configuration, "newConfig");
        super.onConfigurationChanged(configuration);
        LocaleChanger.onConfigurationChanged();
    }
}
