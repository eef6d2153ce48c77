/*
 * Two locales from LocaleResolver: first is what LocaleController saves, and second is what it
 * applies.
 */
package app.locale;

import java.util.Locale;

public class LocalePair {
    public Locale first;
    public Locale second;

    public LocalePair(Locale paramLocale1, Locale paramLocale2) {
        first = paramLocale1;
        second = paramLocale2;
    }

    public Locale getFirst() {
        return first;
    }

    public Locale getSecond() {
        return second;
    }

}
