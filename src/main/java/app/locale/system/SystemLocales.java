/*
 * Reads the system Resources' configuration rather than the app's, so a locale applied to the app
 * does not change this list; Configuration.getLocales needs API 24.
 */
package app.locale.system;

import android.content.res.Resources;
import android.os.LocaleList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device's locales, in the order the user prefers them.
 */
public class SystemLocales {

    public static List<Locale> getSystemLocales() {
        LocaleList list = Resources.getSystem().getConfiguration().getLocales();
        List<Locale> locales = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            locales.add(list.get(i));
        }
        return locales;
    }
}
