/*
 * Checks that the app's own ad list fills the gallery's head card and the fallback interstitial.
 * fetchTheList launches SplashScreen as a later run with a fixed device id and polls until a fresh
 * AdDataLoader finds a "Banner" category. It then drains the application's queue of started
 * activities, so later getNextStartedActivity calls see only what the test causes. The gallery
 * test opens the gallery once before that fetch and once after it. The second test sets
 * MyApplication's static ad state and calls AndroidPluginClass the way the game bridge would.
 */
package util;

import static com.example.imagebackgroundremove.song.MusicPickerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvario.bridge.AndroidPluginClass;
import com.evvario.bridge.FakeMediaStore;
import com.example.imagebackgroundremove.activity.ShareVideoPlayerActivity;
import com.example.imagebackgroundremove.activity.SplashScreen;
import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.swipegallary.SwipeGallryMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.res.ViewIds;
import catalogue.CatalogueServerRule;

/** The app's own ad list, fetched from the catalogue server, fills the gallery's head card and "our" interstitial. */
@RunWith(RobolectricTestRunner.class)
public class HouseAdsTest {
    @Rule
    public final CatalogueServerRule server = new CatalogueServerRule(true);
    private final Context app = RuntimeEnvironment.getApplication();

    /** A launch fetches the list with the ad networks. */
    private void fetchTheList() throws InterruptedException {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
        AdPrefs.getInstance(app).putString("first_time_onbording_screen", "1"); // a later run
        Robolectric.buildActivity(SplashScreen.class).setup();
        // A new AdDataLoader created here still finds the list, so what the launch fetched
        // outlives the loader that fetched it.
        waitFor(() -> new AdDataLoader(app, false).getAdsForCategory("Banner") != null);
        while (shadowOf((android.app.Application) app).getNextStartedActivity() != null) ; // Home, from the launch
    }

    private SwipeGallryMainActivity gallery() throws InterruptedException {
        // The gallery is opened with a "json" extra holding an empty object.
        SwipeGallryMainActivity activity = Robolectric.buildActivity(SwipeGallryMainActivity.class, new Intent().putExtra("json", "{}")).setup().get();
        // Waits until the layout holding the head card exists, not until the card is visible.
        waitFor(() -> activity.findViewById(ViewIds.headerCard) != null);
        return activity;
    }

    @Test
    public void galleryHeadCardShowsTheFirstAdOnceTheListIsFetched() throws Exception {
        // One image row in the "Camera" bucket (bucket_id "1") is inserted into FakeMediaStore
        // before the first gallery opens.
        ContentValues photo = new ContentValues();
        photo.put("bucket_id", "1");
        photo.put("bucket_display_name", "Camera");
        Robolectric.buildContentProvider(FakeMediaStore.class).create("media").get().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        // Before any fetch, the head card stays GONE.
        assertEquals(View.GONE, gallery().findViewById(ViewIds.headerCard).getVisibility());

        fetchTheList();
        // A second gallery, built after the fetch, is the one that should show the ad.
        SwipeGallryMainActivity activity = gallery();
        View card = activity.findViewById(ViewIds.headerCard);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Party Cards", ((TextView) activity.findViewById(ViewIds.headerTitle)).getText().toString());
        // The icon is set later than the title, so it is polled for.
        waitFor(() -> ((ImageView) activity.findViewById(ViewIds.headerIcon)).getDrawable() != null);
        card.performClick();
        // The card click opens the ad's store link as the intent's data.
        assertEquals("https://play.example/store/apps/details?id=com.example.cards", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void anAdDueAfterTheVideoFallsBackToOursAndGoesOnWhenItCloses() throws Exception {
        fetchTheList();
        // A bare Activity is enough as the host for the bridge calls.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Static state is set before LoadIntAds. The test expects an ad to come due after the
        // video, under which "ours" is shown.
        MyApplication.isIntAdsFree = true;
        MyApplication.getInstance().themeClickCount = 5;
        AndroidPluginClass.LoadIntAds(activity);
        // Runs what LoadIntAds posted before LoadVideo is called.
        shadowOf(Looper.getMainLooper()).idle();
        AndroidPluginClass.LoadVideo(activity);
        // The dialog is expected within 1500 ms of the looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Dialog ad = ShadowDialog.getLatestDialog();
        // The shown dialog is the house ad for "Photo Frames".
        assertEquals("Photo Frames", ((TextView) ad.findViewById(ViewIds.app_name)).getText().toString());
        // While the ad is open, no activity is started yet.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Closing the ad lets the flow go on: the share video player is started.
        ad.findViewById(ViewIds.close_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShareVideoPlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
