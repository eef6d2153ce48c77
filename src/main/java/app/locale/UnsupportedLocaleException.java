/*
 * Checked exception that LocaleResolver throws for locales outside the supported list.
 */
package app.locale;

public class UnsupportedLocaleException extends Exception {
    public UnsupportedLocaleException(String paramString) {
        super(paramString);
    }
}
