/*
 * Covers three ways the app language gets set: first start under a device locale, an explicit
 * setLocale, and a setLocale for a language the app does not offer. Each test checks what
 * LocalePersistence has saved.
 */
package app.locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

/** The app language: LocaleChanger as MyApplication sets it up. */
@RunWith(RobolectricTestRunner.class)
public class LocaleChangerTest {

    @Test
    @Config(qualifiers = "fr-rCA")
    public void firstStartTakesTheOfferedLanguageOfTheDevice() {
        // The device runs as fr-CA, yet both the default and the saved locale come out as the
        // offered fr-FR.
        assertEquals(new Locale("fr", "FR"), Locale.getDefault());
        assertEquals(new Locale("fr", "FR"), new LocalePersistence(RuntimeEnvironment.getApplication()).getSavedLocale());
    }

    @Test
    public void aChosenLanguageIsSavedAndShownByTheScreens() {
        LocaleChanger.setLocale(new Locale("de", "DE"));
        assertEquals(new Locale("de", "DE"), new LocalePersistence(RuntimeEnvironment.getApplication()).getSavedLocale());
        // The base context the screens' delegate hands them.
        assertEquals(new Locale("de", "DE"), LocaleChanger.wrapContext(RuntimeEnvironment.getApplication())
                .getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void aLanguageNotOfferedIsRefusedAndNothingChanges() {
        // Read before the call, so the catch can show the refusal left the saved value unchanged.
        Locale before = new LocalePersistence(RuntimeEnvironment.getApplication()).getSavedLocale();
        try {
            LocaleChanger.setLocale(new Locale("it", "IT"));
            // Reached only if setLocale accepted Italian.
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals(before, new LocalePersistence(RuntimeEnvironment.getApplication()).getSavedLocale());
        }
    }
}
