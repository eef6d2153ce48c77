/*
 * Covers the rate-us dialog, the exit screen reached from See All, and the two theme-ranking
 * screens. CatalogueServerRule serves catalogue data for the whole class. rateWith shows
 * RateUsDialog on a bare AppCompatActivity and can recreate the host first. It then finds the
 * dialog again by tag, so the rating goes to the instance the fragment manager holds. The ranking
 * tests wait on background loads with MusicPickerTest.waitFor and then read the screens' lists
 * directly.
 */
package com.example.imagebackgroundremove.fullscreenunityplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.example.imagebackgroundremove.activity.ExitActivity;
import com.example.imagebackgroundremove.activity.NewSeeAllActivity;
import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.fullscreenunityplayer.activity.FullScreenUnityPlayerActivity;
import com.example.imagebackgroundremove.mostdownloadthemetest.CountryWiseThemeActivity;
import com.example.imagebackgroundremove.mostdownloadthemetest.MostDownloadedThemeActivity;
import com.example.imagebackgroundremove.song.MusicPickerTest;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;

import app.dialog.FeedbackSheet;
import app.dialog.RateUsDialog;
import app.media.OfflineJsonStore;
import app.media2.Clip;
import app.res.ViewIds;
import catalogue.CatalogueServerRule;

/** Rate-us, exit, the most downloaded themes and the themes by country. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenExtrasTest {
    @ClassRule
    public static final CatalogueServerRule SERVER = new CatalogueServerRule(false);
    private final Context app = RuntimeEnvironment.getApplication();

    private AppCompatActivity rateWith(int stars, boolean recreated) {
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // The tag "rate" is how the dialog is found again after a possible recreate.
        new RateUsDialog(screen.get(), 0).show(screen.get().getSupportFragmentManager(), "rate");
        shadowOf(Looper.getMainLooper()).idle();
        if (recreated) screen.recreate(); // as a rotation does
        AppCompatActivity host = screen.get();
        // Looked up again by tag because a recreated host holds a new dialog instance, not the one
        // shown above.
        RateUsDialog dialog = (RateUsDialog) host.getSupportFragmentManager().findFragmentByTag("rate");
        dialog.ratingBar.setRating(stars);
        dialog.submitButton.performClick();
        // Lets the dialog's click result, a started intent or a new sheet, post before the test
        // checks it.
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    @Test
    public void fiveStarsOpenTheStoreListing() {
        AppCompatActivity host = rateWith(5, false);
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(host).getNextStartedActivity().getDataString());
    }

    @Test
    public void threeStarsOpenTheFeedbackSheet() {
        AppCompatActivity host = rateWith(3, false);
        // Three stars show FeedbackSheet under the tag RateUsFeed.
        assertTrue(host.getSupportFragmentManager().findFragmentByTag("RateUsFeed") instanceof FeedbackSheet);
    }

    @Test
    public void aRateSheetRecreatedWithItsScreenStillTakesALowRating() {
        AppCompatActivity host = rateWith(2, true);
        // After a recreate, a two-star rating still reaches the feedback sheet.
        assertTrue(host.getSupportFragmentManager().findFragmentByTag("RateUsFeed") instanceof FeedbackSheet);
    }

    @Test
    public void seeAllsBackShowsTheExitAdWhoseExitLeavesNoScreenOpen() throws Exception {
        FullScreenUnityPlayerActivity home = Robolectric.buildActivity(FullScreenUnityPlayerActivity.class).setup().get();
        // Waits for four categories; adapter position 4, just after them, is the See All cell.
        MusicPickerTest.waitFor(() -> home.categories.size() == 4);
        home.categoryRecycler.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idle();
        View cell = home.categoryRecycler.findViewHolderForAdapterPosition(4).itemView; // See All
        // The cell's centre in the recycler's coordinates, for a down/up pair 50 ms apart that the
        // recycler handles as a tap.
        float x = cell.getX() + cell.getWidth() / 2f, y = cell.getY() + cell.getHeight() / 2f;
        home.categoryRecycler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        home.categoryRecycler.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent seeAll = shadowOf(home).getNextStartedActivity();
        NewSeeAllActivity seeAllScreen = Robolectric.buildActivity(NewSeeAllActivity.class, seeAll).setup().get();
        seeAllScreen.onBackPressed(); // the exit ad: no fill
        Intent exitIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exitIntent.getComponent().getClassName());
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup().get();
        exit.findViewById(ViewIds.noText).performClick();
        // The exit screen's No button leaves all three screens finishing.
        assertTrue(home.isFinishing() && exit.isFinishing() && seeAllScreen.isFinishing());
    }

    @Test
    public void mostDownloadedListsTheServersThemesByCounter() throws Exception {
        MostDownloadedThemeActivity screen = Robolectric.buildActivity(MostDownloadedThemeActivity.class).setup().get();
        MusicPickerTest.waitFor(() -> screen.themeAdapter != null);
        // The first three themes come back in the server's download-counter order: Rose, Beach,
        // Heart.
        assertEquals(Arrays.asList("Rose", "Beach", "Heart"), Arrays.asList(((Clip) screen.themes.get(0)).getThumbnail(),
                ((Clip) screen.themes.get(1)).getThumbnail(), ((Clip) screen.themes.get(2)).getThumbnail()));
    }

    /** Counts a download of each theme for the device's country, as a finished download does. */
    private void downloadedIn(String country, String... themes) {
        // The network country ISO selects which country a download is counted under.
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkCountryIso(country);
        for (String theme : themes) {
            Clip downloaded = new Clip();
            downloaded.setThumbnail(theme);
            // insertOrUpdateData records the download. The looper is drained after each call so
            // the counts land one at a time.
            MyApplication.getInstance().insertOrUpdateData(downloaded, app);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aDownloadedThemeIsListedForTheDevicesCountryBesideOneTheSavedListLacks() throws Exception {
        // Countries no other test downloads for: the Firestore stand-in lives as long as the JVM.
        // Balloon is on a load-more page, so the theme list this screen saves never holds it.
        downloadedIn("in", "Balloon"); // the spinner's first country, loaded before the list is saved
        // In France, Rose is downloaded twice and Beach and Balloon once each.
        downloadedIn("fr", "Beach", "Rose", "Rose", "Balloon");
        OfflineJsonStore.deleteRecursively(new File(OfflineJsonStore.getThemeDir())); // a fresh install
        CountryWiseThemeActivity screen = Robolectric.buildActivity(CountryWiseThemeActivity.class).setup().get();
        // Waits until the full theme list is saved and the progress layout is hidden.
        MusicPickerTest.waitFor(() -> OfflineJsonStore.readThemeJson("AllThemes") != null && !screen.progressLayout.isShown());
        // Switching the spinner to fr loads that country's list.
        screen.countrySpinner.setSelection(Arrays.asList(screen.countryCodes).indexOf("fr"));
        MusicPickerTest.waitFor(() -> screen.themeAdapter != null && !screen.themes.isEmpty());
        assertEquals("Rose", screen.themeNames.get(0)); // the most downloaded first
        assertEquals("Rose", ((Clip) screen.themes.get(0)).getThumbnail());
    }
}
