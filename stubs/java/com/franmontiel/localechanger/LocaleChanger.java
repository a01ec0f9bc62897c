/*
 * Stand-in for LocaleChanger (com.franmontiel.localechanger), written for this project from the
 * calls the app makes. It is not the original library.
 */
package com.franmontiel.localechanger;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the app's supported locales and the chosen one. The choice is saved in the app's
 * SharedPreferences, so it survives a restart, and is applied to the application's resources and
 * to Locale.getDefault().
 */
public final class LocaleChanger {
    private static final String PREFS_NAME = "localechanger";
    private static final String KEY_LOCALE = "locale";

    private static Context appContext;
    private static List<Locale> supportedLocales;
    private static Locale currentLocale;

    private LocaleChanger() {
    }

    /**
     * Call once, from Application.onCreate. The saved choice is used when it is still supported;
     * otherwise the supported locale closest to the system one (same language), else the first.
     */
    public static synchronized void initialize(Context context, List<Locale> locales) {
        if (locales == null || locales.isEmpty()) {
            throw new IllegalArgumentException("At least one supported locale is needed");
        }
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
        supportedLocales = Collections.unmodifiableList(new ArrayList<>(locales));

        String saved = prefs().getString(KEY_LOCALE, null);
        Locale locale = saved != null ? Locale.forLanguageTag(saved) : null;
        if (locale == null || !supportedLocales.contains(locale)) {
            locale = closestSupported(Locale.getDefault());
        }
        currentLocale = locale;
        apply();
    }

    /** Chooses a locale from the supported list, saves it and applies it. */
    public static synchronized void setLocale(Locale locale) {
        checkInitialized();
        if (locale == null || !supportedLocales.contains(locale)) {
            throw new IllegalArgumentException("Locale not supported: " + locale
                    + " (supported: " + supportedLocales + ")");
        }
        currentLocale = locale;
        prefs().edit().putString(KEY_LOCALE, locale.toLanguageTag()).apply();
        apply();
    }

    /** The chosen locale. */
    public static synchronized Locale getLocale() {
        checkInitialized();
        return currentLocale;
    }

    /**
     * Call from Application.onConfigurationChanged: a system configuration change resets the
     * resources' locale, so the chosen one is applied again.
     */
    public static synchronized void onConfigurationChanged() {
        checkInitialized();
        apply();
    }

    private static Locale closestSupported(Locale system) {
        if (supportedLocales.contains(system)) {
            return system;
        }
        for (Locale candidate : supportedLocales) {
            if (candidate.getLanguage().equals(system.getLanguage())) {
                return candidate;
            }
        }
        return supportedLocales.get(0);
    }

    @SuppressWarnings("deprecation")
    private static void apply() {
        // Changes the application's resources in place and the default locale, whereas the library
        // has each activity wrap its context through configureBaseContext.
        Locale.setDefault(currentLocale);
        Resources resources = appContext.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(currentLocale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void checkInitialized() {
        if (appContext == null) {
            throw new IllegalStateException("LocaleChanger is not initialized: call initialize() first");
        }
    }
}
