/*
 * An immutable pair. getResolvedLocale returns the system side only for PreferSystemLocale and the
 * supported side for any other mode, null included, so supported fr-FR matched to system fr-CA
 * resolves to fr-CA or fr-FR.
 */
package app.locale.matching;

import app.locale.LocaleMatchMode;

import java.util.Locale;

/**
 * A supported locale paired with the system locale it matched.
 */
public class LocaleMatch {
    public final Locale supportedLocale;
    public final Locale systemLocale;

    public LocaleMatch(Locale supportedLocale, Locale systemLocale) {
        this.supportedLocale = supportedLocale;
        this.systemLocale = systemLocale;
    }

    public Locale getSupportedLocale() {
        return supportedLocale;
    }

    public Locale getResolvedLocale(LocaleMatchMode mode) {
        return mode == LocaleMatchMode.PreferSystemLocale ? systemLocale : supportedLocale;
    }
}
