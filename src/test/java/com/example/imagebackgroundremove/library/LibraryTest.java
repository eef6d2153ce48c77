/*
 * Drives the downloaded-themes screen and the See All screen against one catalogue server that all
 * tests of the class share. downloadFirstTheme reads a themes page straight from that server over
 * HTTP and hands the text to ThemeJsonParser to store. It then creates an empty rose.zip in
 * FileUtils' data folder, so the downloaded-themes screen finds one bundle on disk. themeGrid
 * blocks until the grid has bound its first row, because every click below goes through row 0. The
 * See All test needs no file and only reads the categories the screen loads.
 */
package com.example.imagebackgroundremove.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.example.imagebackgroundremove.activity.DownloadedThemeActivity;
import com.example.imagebackgroundremove.activity.FullScreenPreviewActivity;
import com.example.imagebackgroundremove.activity.NewSeeAllActivity;
import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.song.MusicPickerTest;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.media.FileUtils;
import app.media.ThemeJsonParser;
import app.res.ViewIds;
import catalogue.CatalogueServerRule;

/** The downloaded themes and See All screens over the catalogue server. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    @ClassRule
    public static final CatalogueServerRule SERVER = new CatalogueServerRule(false);
    /**
     * The Robolectric application context. ThemeJsonParser stores the catalogue through it.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Stores the catalogue as Home does and puts the first theme's bundle on disk. */
    private File downloadFirstTheme() throws Exception {
        // The URL is built from the rule's server root, so the request goes to the local server,
        // never to a remote host.
        try (InputStream in = new URL(SERVER.server().rootUrl() + "/master/api/v4/getallthemes?Application_Id=72&page=0").openStream()) {
            // The whole body is read and decoded as UTF-8 before parsing, because JSONObject takes
            // a complete string, not a stream.
            new ThemeJsonParser().parseThemeData(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)), app);
        }
        // An empty file is enough here: the tests check that it is listed and that it is deleted,
        // never what it contains. createNewFile returns false without error when the file is
        // already there.
        File bundle = new File(new FileUtils().getDataDir(), "rose.zip");
        bundle.createNewFile();
        return bundle;
    }

    /**
     * Returns the grid only after the adapter is set and position 0 has a view holder. Before
     * layout, findViewHolderForAdapterPosition gives null, and the click chains in the tests would
     * throw NullPointerException.
     */
    private RecyclerView themeGrid(DownloadedThemeActivity screen) throws Exception {
        MusicPickerTest.waitFor(() -> screen.themeAdapter != null && screen.recyclerView.findViewHolderForAdapterPosition(0) != null);
        return screen.recyclerView;
    }

    @Test
    public void downloadedThemeIsListedAndOpensThePreview() throws Exception {
        downloadFirstTheme();
        DownloadedThemeActivity screen = Robolectric.buildActivity(DownloadedThemeActivity.class).setup().get();
        RecyclerView grid = themeGrid(screen);
        // One bundle on disk must give exactly one grid item.
        assertEquals(1, screen.themeAdapter.getItemCount());
        // Clicking the thumbnail of the only row should open the full-screen preview.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.iv_thumbnail).performClick();
        // getNextStartedActivity takes the recorded intent off the shadow's queue, so it can be
        // read only once.
        assertEquals(FullScreenPreviewActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The same click is expected to leave "Love" and 0 in MyApplication's static cachedValue
        // and cachedCount.
        assertEquals("Love", MyApplication.cachedValue);
        assertEquals(0, MyApplication.cachedCount);
    }

    @Test
    public void deletingADownloadedThemeRemovesItsFile() throws Exception {
        File bundle = downloadFirstTheme();
        DownloadedThemeActivity screen = Robolectric.buildActivity(DownloadedThemeActivity.class).setup().get();
        // The delete click works synchronously: both assertions below run right after it with no
        // wait.
        themeGrid(screen).findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.iv_delete).performClick();
        assertFalse(bundle.exists());
        assertEquals(0, screen.themeAdapter.getItemCount());
    }

    @Test
    public void seeAllShowsTheServersCategoriesAfterTrending() throws Exception {
        NewSeeAllActivity screen = Robolectric.buildActivity(NewSeeAllActivity.class).setup().get();
        // Waits until four tabs exist, Trending plus the server's categories. The third category
        // is not checked by name.
        MusicPickerTest.waitFor(() -> screen.tabLayout.getTabCount() == 4);
        assertEquals("Trending", screen.categories.get(0).getSubtitle());
        assertEquals("Love", screen.categories.get(1).getSubtitle());
        assertEquals("Birthday", screen.categories.get(3).getSubtitle());
    }
}
