/*
 * Wraps the private SharedPreferences file slideshow_pref with typed getters and setters;
 * AdDataLoader keeps its last load time and path prefixes here. Writes use apply, so the value is
 * visible in memory at once while the disk write happens later.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

public class AdPrefs {

    /** Prefix of the key under which a category's info is kept: key = prefix + category name. */
    public static final String CATEGORY_INFO_KEY = "pref_category_info_";

    public SharedPreferences preferences;

    public AdPrefs(Context context, String name, int mode) {

        preferences = context.getSharedPreferences(name, mode);
    }

    /**
     * Creates a new wrapper on every call rather than reusing one; returns null if opening the
     * preferences throws.
     */
    public static AdPrefs getInstance(Context context) {
        try {
            return new AdPrefs(context, "slideshow_pref", Context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public int putInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
        // Always returns 0; the value carries no result.
        return 0;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
