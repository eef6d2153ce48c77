/*
 * Drives the home screen against the local catalogue server. Each test builds the activity, waits
 * for its category tabs, then taps tiles, pages, dialogs and buttons, and checks the screens
 * started, the files written and the shared state in MyApplication and AdPrefs. Some tests point
 * the catalogue.server system property at an unreachable or 404 address to reach the retry and
 * failure paths. setUp empties the stored theme folder and ages the last-load time, so each home
 * screen fetches from the server unless a test writes its own cache first.
 */
package com.example.imagebackgroundremove.activity;

import static com.example.imagebackgroundremove.song.MusicPickerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.imagebackgroundremove.R;
import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.creation.MyCreationActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.adapter2.HomeThemeAdapter;
import app.billing.BillingService;
import app.category.CategoryFragment;
import app.dialog.SubscriptionDialog;
import app.media.OfflineJsonStore;
import app.media2.Clip;
import app.res.ViewIds;
import catalogue.CatalogueServer;
import catalogue.CatalogueServerRule;
import download2.DownloadDialog;
import util.AdPrefs;

/** Home over the local catalogue server (run once the activities are in the build). */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @Rule
    public final CatalogueServerRule server = new CatalogueServerRule(true);

    @Before
    public void setUp() throws Exception {
        // With the stored theme JSON removed, no test starts with a cached catalogue, and the
        // retry-state tests depend on that.
        OfflineJsonStore.deleteRecursively(new File(OfflineJsonStore.getThemeDir()));
        // A last-load time of 0 makes any cache look older than apiCallingTime, so the first home
        // screen fetches instead of reading a cache.
        AdPrefs.getInstance(RuntimeEnvironment.getApplication()).putString(HomeScreenActivity.PREF_LAST_LOAD_TIME_API, "0");
    }

    /** The next screen started, past Dexter's permission activity. */
    private static Intent next(HomeScreenActivity home) {
        Intent i;
        // Loops past every started intent whose class is in the permission library's package, and
        // returns null once nothing else was started.
        do i = shadowOf(home).getNextStartedActivity(); while (i != null && i.getComponent().getClassName().startsWith("com.karumi"));
        return i;
    }

    private HomeScreenActivity home() throws InterruptedException {
        // setup() takes the activity through create, start and resume. Categories load
        // asynchronously, so callers only get the screen once a tab exists.
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        waitFor(() -> home.categoryTabs.getTabCount() > 0);
        return home;
    }

    private CategoryFragment page(HomeScreenActivity home, int i) {
        home.categoryPager.setCurrentItem(i); // a page loads its themes once shown
        // android:switcher:<pager id>:<position> is the tag a FragmentPagerAdapter gives its
        // pages, so for position 1 this finds the Love category fragment. Selecting the page first
        // is what makes the pager create it.
        return (CategoryFragment) home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + home.categoryPager.getId() + ":" + i);
    }

    @Test
    public void browseShowsTheServersCategoriesAndThemes() throws Exception {
        HomeScreenActivity home = home();
        assertEquals(4, home.categoryTabs.getTabCount()); // Trending + Love, Nature, Birthday
        assertEquals("Rose", ((Clip) home.themes.get(0)).getThumbnail());
        assertEquals(View.VISIBLE, home.themeSection.getVisibility());
        CategoryFragment love = page(home, 1);
        // The first request fills one page of PAGE_SIZE themes, and loadMore then fetches the
        // rest, which brings Love to 5.
        waitFor(() -> love.loadedItems.size() == CatalogueServer.PAGE_SIZE);
        love.loadMore();
        waitFor(() -> love.loadedItems.size() == 5);
    }

    @Test
    public void serverDownWithoutCacheShowsTheRetryState() throws Exception {
        System.setProperty("catalogue.server", "http://127.0.0.1:9"); // nothing listens there
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        // With no stored catalogue and no server, home ends on its retry layout instead of tabs.
        waitFor(() -> home.emptyLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aCategoryListAnswerOtherThan2xxWithoutCacheShowsTheRetryState() throws Exception {
        System.setProperty("catalogue.server", server.server().rootUrl() + "/files"); // the server answers 404 there
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        // A non-2xx answer for the category list is treated like no answer, and the same retry
        // layout shows.
        waitFor(() -> home.emptyLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aPageWhoseLoadMoreGetsAnAnswerOtherThan2xxCanPageAgain() throws Exception {
        CategoryFragment love = page(home(), 1);
        waitFor(() -> love.loadedItems.size() == CatalogueServer.PAGE_SIZE);
        System.setProperty("catalogue.server", server.server().rootUrl() + "/files"); // the server answers 404 there
        try {
            love.loadMore();
            // isLoading falling back to false after the failed page is what lets loadMore be
            // called again.
            waitFor(() -> !love.isLoading);
        } finally {
            // Restores the server address even if the wait fails, so later tests reach the running
            // server.
            System.setProperty("catalogue.server", server.server().rootUrl());
        }
    }

    @Test
    public void aBannerWhoseFirstUnitFailsTriesTheOtherThenHides() {
        // Written before the screen is built, so the banner setup sees this value.
        AdPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("pixpoz_banner_mediation_for_home_act", "2");
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle(); // both units answer no-fill
        // Only the visibility of the container's first child is checked, and it must be GONE after
        // both units fail.
        assertEquals(View.GONE, home.bannerContainer.getChildAt(0).getVisibility());
    }

    @Test
    public void theCatalogueIsFetchedOnlyWhenTheCacheIsOlderThanApiCallingTime() throws Exception {
        home();
        // Replaces the fetched tab list with a single Love category, so the tab count shows which
        // source the next screen used.
        OfflineJsonStore.saveTabJson("[{\"Id\":\"11\",\"Cat_Name\":\"Love\",\"themes_total_count\":\"5\"}]");
        MyApplication.getInstance().apiCallingTime = 2;
        AdPrefs prefs = AdPrefs.getInstance(RuntimeEnvironment.getApplication());
        // Worked case: apiCallingTime is 2 and the last load was one hour ago, so the one-category
        // cache is still fresh and the tabs are Trending plus Love. Three hours ago exceeds the
        // two, so the server's three categories come back.
        prefs.putString(HomeScreenActivity.PREF_LAST_LOAD_TIME_API, String.valueOf(System.currentTimeMillis() - 3600_000L));
        assertEquals(2, home().categoryTabs.getTabCount()); // the stored tabs
        prefs.putString(HomeScreenActivity.PREF_LAST_LOAD_TIME_API, String.valueOf(System.currentTimeMillis() - 3 * 3600_000L));
        assertEquals(4, home().categoryTabs.getTabCount()); // fetched again
    }

    @Test
    public void aCategoryDownloadFetchesSongAndBundleCountsItAndOpensThePreview() throws Exception {
        HomeScreenActivity home = home();
        CategoryFragment love = page(home, 1);
        waitFor(() -> love.themeAdapter != null);
        Clip heart = (Clip) love.themeItems.get(2); // 0 Rose, 1 the ad cell, 2 Heart
        // A fresh holder of view type 0 is enough for the dialog to update. It is never attached
        // to the list.
        HomeThemeAdapter.ThemeHolder holder = (HomeThemeAdapter.ThemeHolder) love.themeAdapter.createViewHolder(love.recyclerView, 0);
        // Position 2 and the category name go with the theme, and that name later shows up as
        // MyApplication.cachedValue.
        DownloadDialog dialog = new DownloadDialog(home, heart, love, 2, holder, "Love");
        dialog.show();
        waitFor(() -> dialog.completed);
        // getAuthor is the song's path and getSubtitle is the bundle's, and both files must exist
        // after one download.
        assertTrue(new File(heart.getAuthor()).exists() && new File(heart.getSubtitle()).exists());
        assertTrue(!MyApplication.getInstance().isDownloading);
        dialog.openPreview(heart, 2);
        Intent next = next(home);
        assertEquals(FullScreenPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Love", MyApplication.cachedValue);
        // Opening the preview records the category and a count of 1 in MyApplication's static
        // fields.
        assertEquals(1, MyApplication.cachedCount);
    }

    @Test
    public void aTrendingThemeDownloadsWithItsRingMovingThenOpensThePreview() throws Exception {
        HomeScreenActivity home = home();
        CategoryFragment love = page(home, 1); // each progress event also scans this page's shown cells, its ad cell too
        waitFor(() -> love.themeAdapter != null && home.themeRecycler.findViewHolderForAdapterPosition(0) != null);
        Clip rose = (Clip) home.themes.get(0);
        View tile = home.themeRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.circleImageView_holder);
        tile.performClick();
        waitFor(rose::isVisible);
        assertEquals(100, rose.getRank()); // the ring's last step
        // The same tile, now holding a downloaded theme, opens the preview instead of downloading
        // again.
        tile.performClick();
        assertEquals(FullScreenPreviewActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void aBundleTheServerAnswers404ForShowsTheLockAgainAndLeavesNoLock() throws Exception {
        HomeScreenActivity home = home();
        CategoryFragment love = page(home, 1);
        waitFor(() -> love.themeAdapter != null);
        Clip heart = (Clip) love.themeItems.get(2);
        File song = new File(heart.getAuthor()); // the song is on disk: only the bundle downloads
        song.getParentFile().mkdirs();
        song.createNewFile();
        // Points the bundle at a path the server answers 404 for.
        heart.setKey(server.server().rootUrl() + "/files/missing.zip");
        HomeThemeAdapter.ThemeHolder holder = (HomeThemeAdapter.ThemeHolder) love.themeAdapter.createViewHolder(love.recyclerView, 0);
        MyApplication.getInstance().isDownloading = true; // as the tap on the locked theme sets it
        DownloadDialog dialog = new DownloadDialog(home, heart, love, 2, holder, "Love");
        dialog.show();
        // The failing download also clears the global flag, and that is what this waits for.
        waitFor(() -> !MyApplication.getInstance().isDownloading);
        assertTrue(!dialog.completed && !new File(heart.getSubtitle()).exists());
        // The holder's lock icon shows again, so the theme can be tapped once more.
        assertEquals(View.VISIBLE, holder.lockIcon.getVisibility());
    }

    @Test
    public void buttonsOpenTheirScreensAndBackShowsTheExitDialog() throws Exception {
        HomeScreenActivity home = home();
        home.downloadedButton.performClick();
        Intent downloaded = next(home);
        // Only the extra is checked for the downloads screen, not its class.
        assertTrue(downloaded.getBooleanExtra("isHomeScreen", false));
        home.myCreationsButton.performClick();
        assertEquals(MyCreationActivity.class.getName(), next(home).getComponent().getClassName());
        home.settingsButton.performClick();
        assertEquals(SettingActivity.class.getName(), next(home).getComponent().getClassName());
        home.onBackPressed();
        // Back does not finish the activity directly. It opens a dialog whose exit text finishes
        // it.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.EXIT_TEXT).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void proAsksBillingShowsTheUnavailableAnswerAndAdsStillLoad() throws Exception {
        HomeScreenActivity home = home();
        home.proLayout.performClick();
        // The intent home started is fed to a new ProActivity, so that screen opens as it would
        // from the tap.
        ProActivity pro = Robolectric.buildActivity(ProActivity.class, next(home)).setup().get();
        TextView answer = pro.findViewById(R.id.pro_text);
        waitFor(() -> answer.length() > 0);
        // With no purchases listed in BillingService, the answer shown is the home_pro_text string
        // and the subscription flag is written as 0.
        assertEquals(pro.getString(R.string.home_pro_text), answer.getText().toString());
        assertEquals("0", AdPrefs.getInstance(pro).getString("pixpoz_sub_active", null));
        // A new home screen still fills its banner container when no subscription is active.
        assertTrue(home().bannerContainer.getChildCount() > 0);
    }

    @Test
    public void aPurchaseInTheStoreShowsTheSubscriptionSheetAndSetsTheFlag() throws Exception {
        // purchases is static, so the finally block empties it and later tests see no
        // subscription.
        BillingService.purchases.add("pro_monthly");
        try {
            ProActivity pro = Robolectric.buildActivity(ProActivity.class).setup().get();
            waitFor(() -> pro.getSupportFragmentManager().findFragmentByTag("subscription") instanceof SubscriptionDialog);
            assertEquals("1", AdPrefs.getInstance(pro).getString("pixpoz_sub_active", null));
        } finally {
            BillingService.purchases.clear();
        }
    }

    @Test
    public void aNotificationThemeIsDownloadedThenOpensThePreview() throws Exception {
        home();
        // The first home() fetched and stored the Trending themes. Its first entry, Rose, becomes
        // the pushed details.
        String details = new JSONArray(OfflineJsonStore.readThemeJson("Trending")).getJSONObject(0).toString();
        Intent push = new Intent(RuntimeEnvironment.getApplication(), HomeScreenActivity.class).putExtra("details", details);
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, push).setup().get();
        Intent[] preview = new Intent[1];
        // The one-element array carries the intent out of the lambda, which can only capture
        // effectively final locals.
        waitFor(() -> (preview[0] = next(home)) != null);
        assertTrue(preview[0].getBooleanExtra("isFromNotification", false));
        assertEquals("Rose", MyApplication.getInstance().unusedConfig.getThumbnail());
    }

    @Test
    public void settingsWriteTheNotificationPrefsAndOpenLanguage() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_notifications).performClick();
        // The default of 1 makes this fail unless the click actually stored 0.
        assertEquals("0", AdPrefs.getInstance(settings).getString("pref_is_notification_active", "1"));
        settings.findViewById(R.id.setting_language).performClick();
        assertTrue(shadowOf(settings).getNextStartedActivity().getBooleanExtra("isPreview", false));
    }
}
