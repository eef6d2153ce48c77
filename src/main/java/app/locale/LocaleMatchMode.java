/*
 * Tells LocaleResolver how a found match becomes the applied locale.
 */
package app.locale;

public enum LocaleMatchMode {
    PreferSupportedLocale,
    PreferSystemLocale;

    private LocaleMatchMode() {
    }
}
