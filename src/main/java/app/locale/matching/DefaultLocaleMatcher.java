/*
 * findMatch compares language only and returns the first system locale that shares it.
 * findBestMatch walks system locales in preference order. For each one it prefers a supported
 * locale with the same country, else the first with the same language, before trying the next
 * system locale.
 */
package app.locale.matching;

import java.util.List;
import java.util.Locale;

/**
 * Matches by language and country first, then by language alone; the system locales are taken in
 * their order of preference.
 */
public class DefaultLocaleMatcher implements LocaleMatcher {

    @Override
    public LocaleMatch findMatch(Locale supportedLocale, List<Locale> systemLocales) {
        for (Locale system : systemLocales) {
            if (supportedLocale.getLanguage().equals(system.getLanguage())) {
                return new LocaleMatch(supportedLocale, system);
            }
        }
        return null;
    }

    @Override
    public LocaleMatch findBestMatch(List<Locale> supportedLocales, List<Locale> systemLocales) {
        for (Locale system : systemLocales) {
            LocaleMatch languageOnly = null;
            for (Locale supported : supportedLocales) {
                // For example, system [fr-CA, en-US] and supported [en-GB, fr-FR] give fr-FR with
                // fr-CA, because the first system locale wins before country is weighed.
                if (!supported.getLanguage().equals(system.getLanguage())) continue;
                if (supported.getCountry().equals(system.getCountry())) {
                    return new LocaleMatch(supported, system);
                }
                if (languageOnly == null) languageOnly = new LocaleMatch(supported, system);
            }
            if (languageOnly != null) return languageOnly;
        }
        return null;
    }
}
