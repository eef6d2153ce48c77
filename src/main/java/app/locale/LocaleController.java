/*
 * Keeps the currently applied locale and ties storing, resolving and applying together. initialize
 * restores the saved choice or falls back to an initial match, setLocale switches on request, and
 * wrapContext hands the current locale to new contexts. What gets saved is the requested locale,
 * while currentLocale holds the resolved one.
 */
package app.locale;

import android.content.Context;

import java.util.Locale;

public class LocaleController {
    public Locale currentLocale;
    public LocalePersistence persistence;
    public LocaleResolver resolver;
    public LocaleUpdater updater;

    public LocaleController(LocalePersistence paramPersistence, LocaleResolver paramResolver,
                            LocaleUpdater paramUpdater) {
        persistence = paramPersistence;
        resolver = paramResolver;
        updater = paramUpdater;
    }

    public Context wrapContext(Context baseContext) {
        return updater.wrapContext(baseContext, currentLocale);
    }

    public void initialize() {
        Locale savedLocale = persistence.getSavedLocale();
        if (savedLocale != null) {
            try {
                currentLocale = resolver.resolveLocale(savedLocale);
            } catch (UnsupportedLocaleException e) {
                // A saved locale that is no longer in the supported list is treated as if nothing
                // had been saved.
                savedLocale = null;
            }
        }

        // Nothing usable was saved: fall back to the initial match and store it
        if (savedLocale == null) {
            LocalePair pair = resolver.resolveInitialLocale();
            currentLocale = pair.getSecond();
            persistence.saveLocale(pair.getFirst());
        }
        updater.setLocale2(currentLocale);
    }

    public void setLocale(Locale locale) {
        try {
            currentLocale = resolver.resolveLocale(locale);
            // Runs only after resolving succeeded, so an unsupported locale leaves saved and
            // applied state unchanged and surfaces as IllegalArgumentException.
            persistence.saveLocale(locale);
            updater.setLocale2(currentLocale);
        } catch (UnsupportedLocaleException exception) {
            throw new IllegalArgumentException(exception);
        }
    }
}
