/*
 * Drives the app's launch screens under Robolectric and checks which activity each one starts
 * next. The splash screen chooses its route from the onboarding flag saved in AdPrefs and from its
 * intent extras. The app-indexing screen forwards a VIEW link to the splash. The language,
 * onboarding and start screens each hand on to the following screen. Every check goes through
 * next(), which drains the main looper before reading the next started intent, so work the screens
 * posted has run first.
 */
package com.example.imagebackgroundremove.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.example.imagebackgroundremove.introscreen.OnBordingActivity;
import com.example.imagebackgroundremove.introscreen.StartScreenActivity;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Locale;

import app.res.ViewIds;
import util.AdPrefs;

/** The launch route, the deep link and the first-run chain, with the ad stand-ins answering no-fill. */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {
    /**
     * The Robolectric application, used for preferences, system services and explicit intents.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Stores an ANDROID_ID in Settings.Secure before each test, so every read of the device id
        // during a test sees the same value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
    }

    /**
     * Runs all pending main-looper tasks, then takes the next started intent. It returns null when
     * nothing was started, and each call consumes one intent from the queue.
     */
    private Intent next(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Creates, starts and resumes a SplashScreen with the given intent and returns the first
     * activity it launches.
     */
    private Intent splash(Intent intent) {
        return next(Robolectric.buildActivity(SplashScreen.class, intent).setup().get());
    }

    @Test
    public void firstRunGoesToLanguage() {
        // With no onboarding flag saved, the splash sends a first run to the language picker.
        assertEquals(LanguageActivity.class.getName(), splash(new Intent(app, SplashScreen.class)).getComponent().getClassName());
    }

    @Test
    public void laterRunGoesHome() {
        // The value "1" under this key marks onboarding as done, which routes the splash to
        // HomeScreenActivity.
        AdPrefs.getInstance(app).putString("first_time_onbording_screen", "1");
        assertEquals(HomeScreenActivity.class.getName(), splash(new Intent(app, SplashScreen.class)).getComponent().getClassName());
    }

    @Test
    public void imagePushOpensShareImage() {
        AdPrefs.getInstance(app).putString("first_time_onbording_screen", "1");
        // A push-style intent with type "image" and an imageUri routes to the share-image screen,
        // and the URI extra is passed through unchanged.
        Intent started = splash(new Intent(app, SplashScreen.class).putExtra("Type_Video_Image_Text", "image").putExtra("imageUri", "http://x/a.png"));
        assertEquals(OnlyShareImageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://x/a.png", started.getStringExtra("imageUri"));
    }

    @Test
    public void deepLinkReachesSplashAndHomeOnce() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.app/mbitvideostatus/1"));
        // LaunchAppIndexing receives the VIEW intent and forwards the link's full URL to the
        // splash as the deeplinkurl extra.
        Intent toSplash = next(Robolectric.buildActivity(LaunchAppIndexing.class, view).setup().get());
        assertEquals(SplashScreen.class.getName(), toSplash.getComponent().getClassName());
        assertEquals("https://example.app/mbitvideostatus/1", toSplash.getStringExtra("deeplinkurl"));
        AdPrefs.getInstance(app).putString("first_time_onbording_screen", "1");
        // The splash is built from the forwarded intent after the onboarding flag is set, so it
        // takes the deep-link route.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, toSplash).setup().get();
        assertEquals("yes", next(splash).getStringExtra("fromDeepLink"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the splash's fallback timer
        // No second intent after the timer window, so the deep link started the next screen
        // exactly once.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aLinkWithoutTheCampaignTakesTheNormalRoute() {
        // A link without the mbitvideostatus path of the previous test falls back to the first-run
        // route.
        Intent started = splash(new Intent(app, SplashScreen.class).putExtra("deeplinkurl", "https://example.app/other"));
        assertEquals(LanguageActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aFailedConsentUpdateStillLeavesTheSplash() {
        // Turns on the consent library's static failure switch; the finally block resets it
        // because the static field outlives this test.
        UserMessagingPlatform.updateFails = true;
        try {
            assertEquals(LanguageActivity.class.getName(), splash(new Intent(app, SplashScreen.class)).getComponent().getClassName());
        } finally {
            UserMessagingPlatform.updateFails = false;
        }
    }

    @Test
    public void offlineShowsNoInternetDialogUntilOnline() {
        // A null active network makes the device look offline to the splash.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashScreen activity = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Stops the splash's connection timer so only the manual result below changes the dialog.
        activity.connectionTimer.cancel();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Delivers a connected result straight through the inner task's onPostExecute. The dialog
        // must then close and the launch route resume.
        activity.new ConnectionCheckTask().onPostExecute(true);
        assertFalse(dialog.isShowing());
        assertEquals(LanguageActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void spanishAndKoreanAreSaved() {
        // Locale.getDefault is JVM-wide, so the original is saved here and put back in finally.
        Locale before = Locale.getDefault();
        try {
            LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
            // Selects Spanish, then confirms. The choice is checked three ways: the saved language
            // code, the default Locale es_ES, and the next screen.
            activity.findViewById(ViewIds.RLSpanish).performClick();
            activity.findViewById(ViewIds.continueButton).performClick();
            assertEquals("es", AdPrefs.getInstance(app).getString("pref_key_langugage_code", ""));
            assertEquals(new Locale("es", "ES"), Locale.getDefault());
            assertEquals(OnBordingActivity.class.getName(), next(activity).getComponent().getClassName());

            // A fresh LanguageActivity checks that a second choice overwrites the saved code.
            activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
            activity.findViewById(ViewIds.RLKorean).performClick();
            activity.findViewById(ViewIds.continueButton).performClick();
            assertEquals("ko", AdPrefs.getInstance(app).getString("pref_key_langugage_code", ""));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void onboardingLastNextMarksDoneAndStarts() {
        OnBordingActivity activity = Robolectric.buildActivity(OnBordingActivity.class).setup().get();
        // Three taps of Next reach the last page. The last tap writes the onboarding flag and
        // opens the start screen.
        for (int i = 0; i < 3; i++) activity.findViewById(ViewIds.btnNext).performClick();
        assertEquals("1", AdPrefs.getInstance(app).getString("first_time_onbording_screen", "0"));
        assertEquals(StartScreenActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void startGoesHomeWithoutAdAndPrivacyOpensUrl() {
        StartScreenActivity activity = Robolectric.buildActivity(StartScreenActivity.class).setup().get();
        // Runs the start screen's posted work before any click.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(ViewIds.txtPrivacyPolicy).performClick();
        // The privacy link starts an intent whose data is the policy URL.
        assertEquals("https://policies.example/privacy-policy.html", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(ViewIds.btnStart).performClick();
        // With no ad loaded, Start goes straight to Home.
        assertEquals(HomeScreenActivity.class.getName(), next(activity).getComponent().getClassName());
    }
}
