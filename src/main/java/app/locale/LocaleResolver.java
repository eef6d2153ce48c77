/*
 * Decides which locale gets applied. It checks requests against the supported list and, depending
 * on the mode, matches them with system locales through a LocaleMatcher.
 */
package app.locale;

import app.locale.matching.LocaleMatch;
import app.locale.matching.LocaleMatcher;

import java.util.List;
import java.util.Locale;

public class LocaleResolver {

    public LocaleMatcher comparator;
    public LocaleMatchMode matchMode;
    /**
     * LocaleChanger fills this with the system locales.
     */
    public List<Locale> fallbackLocales;
    public List<Locale> supportedLocales;

    public LocaleResolver(List<Locale> paramList1, List<Locale> paramList2, LocaleMatcher paramLocaleComparator,
                          LocaleMatchMode paramLocaleMatchMode) {
        supportedLocales = paramList1;
        fallbackLocales = paramList2;
        comparator = paramLocaleComparator;
        matchMode = paramLocaleMatchMode;
    }

    public Locale resolveLocale(Locale paramLocale) throws UnsupportedLocaleException {
        // The check uses List.contains, so it is exact: with only en_US supported, a request for
        // plain en is rejected.
        if (supportedLocales.contains(paramLocale)) {
            LocaleMatch localeMatch = null;
            // Only PreferSystemLocale consults system locales; in PreferSupportedLocale mode the
            // request itself is returned.
            if (matchMode.equals(LocaleMatchMode.PreferSystemLocale)) {
                localeMatch = comparator.findMatch(paramLocale, fallbackLocales);
            }
            if (localeMatch != null) {
                return localeMatch.getResolvedLocale(matchMode);
            }
            return paramLocale;
        }
        throw new UnsupportedLocaleException(
                "The Locale you are trying to load is not in the supported list provided on library initialization");
    }

    public LocalePair resolveInitialLocale() {
        LocaleMatch localeMatch = comparator.findBestMatch(supportedLocales, fallbackLocales);
        if (localeMatch != null) {
            return new LocalePair(localeMatch.getSupportedLocale(), localeMatch.getResolvedLocale(matchMode));
        }
        // With no match, the first supported locale is both saved and applied, so the supported
        // list must not be empty.
        return new LocalePair(supportedLocales.get(0), supportedLocales.get(0));
    }
    
}
