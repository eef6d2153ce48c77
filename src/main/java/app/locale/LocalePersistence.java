/*
 * Stores the chosen locale as language, country and variant strings in private SharedPreferences
 * and rebuilds it on read.
 */
package app.locale;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class LocalePersistence {
    /**
     * This field is static, so each new instance rebinds it for all instances.
     */
    public static SharedPreferences prefs;

    public LocalePersistence(Context appContext) {
        prefs = appContext.getSharedPreferences("LocaleChanger.LocalePersistence", 0);
    }

    public Locale getSavedLocale() {
        String languageCode = prefs.getString("language", "");
        // An empty language means nothing was saved, so null is returned; for example, stored en,
        // US and an empty variant give Locale en_US.
        if (!languageCode.isEmpty()) {
            return new Locale(languageCode,
                    prefs.getString("country", ""),
                    prefs.getString("variant", ""));
        }
        return null;
    }

    public void saveLocale(Locale paramLocale) {
        SharedPreferences.Editor editor = LocalePersistence.prefs.edit();
        editor.putString("language", paramLocale.getLanguage());
        editor.putString("country", paramLocale.getCountry());
        editor.putString("variant", paramLocale.getVariant());
        editor.apply();
    }
}
