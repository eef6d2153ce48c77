/*
 * Static entry point for the locale library. initialize builds one LocaleController from
 * persistence, resolver and updater and applies the starting locale. After that, wrapContext and
 * setLocale delegate to it, and any call made before initialization fails with
 * IllegalStateException.
 */
package app.locale;

import android.content.Context;

import app.locale.matching.DefaultLocaleMatcher;
import app.locale.matching.LocaleMatcher;
import app.locale.system.SystemLocales;

import java.util.List;
import java.util.Locale;

public abstract class LocaleChanger {
    public static LocaleController instance;

    public static void checkInitialized() {
        if (instance == null) {
            throw new IllegalStateException("LocaleChanger is not initialized. Please first call LocaleChanger.initialize");
        }
    }

    public static Context wrapContext(Context baseContext) {
        checkInitialized();
        return instance.wrapContext(baseContext);
    }

    /**
     * Uses DefaultLocaleMatcher and PreferSupportedLocale; call initializeWith to choose another
     * matcher or mode.
     */
    public static void initialize(Context appContext, List<Locale> supportedLocales) {
        initializeWith(appContext, supportedLocales, new DefaultLocaleMatcher(), LocaleMatchMode.PreferSupportedLocale);
    }

    public static void initializeWith(Context appContext,
                                      List<Locale> supportedLocales,
                                      LocaleMatcher localeMatchStrategy,
                                      LocaleMatchMode afterMatchMode) {
        // System locales are read once here; calling again replaces the controller and rereads
        // them.
        instance = new LocaleController(new LocalePersistence(appContext),
                new LocaleResolver(supportedLocales, SystemLocales.getSystemLocales(), localeMatchStrategy, afterMatchMode),
                new LocaleUpdater(appContext));
        instance.initialize();
    }

    public static void setLocale(Locale aLocale) {
        checkInitialized();
        instance.setLocale(aLocale);
    }
}
