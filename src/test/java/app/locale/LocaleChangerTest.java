package app.locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.AppCompatDelegateWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

/** The app language: LocaleChanger as MyApplication sets it up, applied by the activities' delegate. */
@RunWith(RobolectricTestRunner.class)
public class LocaleChangerTest {

    /** An activity with the delegate every screen of the app uses. */
    public static class Screen extends AppCompatActivity {
        private AppCompatDelegateWrapper delegate;

        @Override
        public AppCompatDelegate getDelegate() {
            if (delegate == null) delegate = new AppCompatDelegateWrapper(super.getDelegate());
            return delegate;
        }
    }

    @Test
    @Config(qualifiers = "fr-rCA")
    public void firstStartTakesTheOfferedLanguageOfTheDevice() {
        assertEquals(new Locale("fr", "FR"), Locale.getDefault());
        assertEquals(new Locale("fr", "FR"), new LocalePersistence(RuntimeEnvironment.getApplication()).getSavedLocale());
    }

    @Test
    public void aChosenLanguageIsSavedAndShownByTheScreens() {
        LocaleChanger.setLocale(new Locale("de", "DE"));
        assertEquals(new Locale("de", "DE"), new LocalePersistence(RuntimeEnvironment.getApplication()).getSavedLocale());
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertEquals(new Locale("de", "DE"), screen.getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void aLanguageNotOfferedIsRefusedAndNothingChanges() {
        Locale before = new LocalePersistence(RuntimeEnvironment.getApplication()).getSavedLocale();
        try {
            LocaleChanger.setLocale(new Locale("it", "IT"));
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals(before, new LocalePersistence(RuntimeEnvironment.getApplication()).getSavedLocale());
        }
    }
}
