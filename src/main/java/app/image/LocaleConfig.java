package app.image;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

/**
 * SOURCE retention drops the annotation at compile time. The holder field still works as a
 * constant.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface LocaleConfig {

    final class LocaleHolder {
        static final public LocaleHolder instance = new LocaleHolder();
        /**
         * Not final, so the array itself can be replaced at runtime.
         */
        public static Locale[] supportedLocales;
        /** The same locales, in the order of R.array.languages. */
        public Locale[] languages;

        static {
            // The list of supported locales by the app
            supportedLocales = new Locale[]{
                    new Locale("en"), new Locale("tn")
            };
            instance.languages = supportedLocales;

        }
    }

    LocaleHolder localeHolder = LocaleHolder.instance;
    LocaleHolder Companion = LocaleHolder.instance;
}
