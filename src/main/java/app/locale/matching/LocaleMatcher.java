/*
 * findMatch tests one supported locale and findBestMatch chooses among several; both take system
 * locales ordered by preference.
 */
package app.locale.matching;

import java.util.List;
import java.util.Locale;

/**
 * Finds which system locale a supported locale matches; null when none does.
 */
public interface LocaleMatcher {
    LocaleMatch findMatch(Locale supportedLocale, List<Locale> systemLocales);

    LocaleMatch findBestMatch(List<Locale> supportedLocales, List<Locale> systemLocales);
}
