/*
 * Applies a locale to the process default, to the resources of the stored Context, and to contexts
 * passed through wrapContext.
 */
package app.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

public class LocaleUpdater {
    public Context context;

    public LocaleUpdater(Context appContext) {
        context = appContext;
    }

    public void setLocale2(Locale paramLocale) {
        // Locale.setDefault affects the whole JVM, so formatting outside Android resources also
        // follows the chosen locale.
        Locale.setDefault(paramLocale);
        if (ApiChecks.isAndroidNougatOrLater()) {
            applyLocale(paramLocale);
        } else {
            applyLocaleLegacy(paramLocale);
        }
    }

    public Context wrapContext(Context baseContext, Locale locale) {
        // isLocaleWrapSupported always returns true, so every base context is wrapped.
        if (ApiChecks.isLocaleWrapSupported()) {
            baseContext = createLocaleContext(baseContext, locale);
        }
        return baseContext;
    }

    public abstract static class ApiChecks {
        public static boolean isAndroidNougatOrLater() {
            return Build.VERSION.SDK_INT >= 24;
        }

        public static boolean isLocaleWrapSupported() {
            return true;
        }
    }

    public final Context createLocaleContext(Context baseContext, Locale locale) {
        Configuration localConfiguration = baseContext.getResources().getConfiguration();
        localConfiguration.setLocale(locale);
        // createConfigurationContext returns a new Context whose resources load strings for the
        // given locale.
        return baseContext.createConfigurationContext(localConfiguration);
    }

    public final void applyLocale(Locale paramLocale) {
        // From API 24 on, the resources' Configuration object is changed in place, without calling
        // updateConfiguration.
        context.getResources().getConfiguration().setLocale(paramLocale);
    }

    @SuppressWarnings("deprecation")
    public final void applyLocaleLegacy(Locale paramLocale) {
        Configuration localConfiguration = context.getResources().getConfiguration();
        localConfiguration.locale = paramLocale;
        // Below API 24, the deprecated updateConfiguration pushes the change into the resources.
        context.getResources().updateConfiguration(localConfiguration, context.getResources().getDisplayMetrics());
    }

}
