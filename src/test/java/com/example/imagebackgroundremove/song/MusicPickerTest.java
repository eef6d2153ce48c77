/*
 * Robolectric tests that drive the song screens: a device song played, trimmed and sent, an online
 * song downloaded and sent, a screen recreated, a search, and a language choice saved. Each test
 * builds an activity, then polls with waitFor, which advances the main looper's clock, until
 * fragments, adapters and view holders exist. It then clicks rows and checks what reached
 * UnityPlayer.messages, the latest toast or the preferences. setUp empties the message list and
 * prepares three fake device audio entries before every test.
 */
package com.example.imagebackgroundremove.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.imagebackgroundremove.searchandlanguge.SelectCountryAndLanguage;
import com.example.imagebackgroundremove.searchandlanguge.SongSearchActivity;
import com.example.imagebackgroundremove.song.activity.SongActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import util.AdPrefs;
import app.music.LocalMusicFragment;
import app.music.LocalMusicScanTest;
import app.music.MainCategoryFragment;
import app.music.MusicListFragment;
import app.music.SongListFragment;
import app.res.ViewIds;
import catalogue.CatalogueServerRule;

/** Picking a song from the device, online, by search, and choosing song languages. */
@RunWith(RobolectricTestRunner.class)
public class MusicPickerTest {
    /**
     * As a class rule it is set up once before the first test and torn down after the last, so all
     * tests here share its state.
     */
    @ClassRule
    public static final CatalogueServerRule SERVER = new CatalogueServerRule(false);
    /**
     * Application context used for intents, media data sources, the content resolver and
     * preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The message list is static, so without clearing it messages from an earlier test would
        // break the isEmpty and size checks.
        UnityPlayer.messages.clear();
        // Registers the audio provider under the media store authority, so media store queries
        // made by the screens reach it.
        Robolectric.setupContentProvider(LocalMusicScanTest.AudioProvider.class, MediaStore.AUTHORITY);
        // Robolectric's MimeTypeMap starts with no mapping for this extension; this adds mp3 as
        // audio/mpeg.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp3", "audio/mpeg");
        for (int id = 1; id <= 3; id++) {
            // Ids 1 to 3 give URIs such as the external audio media URI ending in /1.
            Uri song = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
            // Each URI is given media info of 60000 ms with no preparation delay, so a 1000..13000
            // ms range lies inside it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, song), new ShadowMediaPlayer.MediaInfo(60000, 0));
            // The supplier builds a fresh 2048-byte stream on each open, so copying a song yields
            // a non-empty file.
            shadowOf(app.getContentResolver()).registerInputStreamSupplier(song, () -> new ByteArrayInputStream(new byte[2048]));
        }
    }

    /** Lets the main looper run, its clock too, until the condition holds (asked once a round), for up to 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean ok;
        // The condition is checked first, so one already true costs no looper time; otherwise each
        // round idles 50 ms of looper clock, then sleeps 10 ms of real time for background work.
        for (long end = System.currentTimeMillis() + 10000; !(ok = condition.getAsBoolean()) && System.currentTimeMillis() < end; Thread.sleep(10))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // ok holds the last check, so this fails only if the 10 s deadline passed with the
        // condition still false.
        assertTrue(ok);
    }

    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position not laid out, so callers
        // first wait for a non-null holder.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The online tab's page of the i-th song category, once made. */
    private static SongListFragment page(MainCategoryFragment online, int i) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>"; the lookup
        // is null until that page is made.
        return (SongListFragment) online.getChildFragmentManager().findFragmentByTag("android:switcher:" + ViewIds.viewPager + ":" + i);
    }

    /** The online tab of a song screen started with the intent, once its second page is filled. */
    private MainCategoryFragment online(Intent intent) throws InterruptedException {
        // Index 1 of fragments is the online tab; index 0 is the local tab.
        MainCategoryFragment online = (MainCategoryFragment) Robolectric.buildActivity(SongActivity.class, intent).setup().get().fragments.get(1);
        // Only page 1's adapter is awaited here; callers then read the song lists of pages 0 and
        // 1.
        waitFor(() -> page(online, 1) != null && page(online, 1).adapter != null);
        return online;
    }

    /** Plays the first device song of the only folder and sets the looped range to start..end ms. */
    private LocalMusicFragment playFirstLocalSong(long start, long end) throws Exception {
        SongActivity activity = Robolectric.buildActivity(SongActivity.class).setup().get();
        LocalMusicFragment local = (LocalMusicFragment) activity.fragments.get(0);
        // The local tab's pager uses ViewIds.view_pager, unlike the online tab's
        // ViewIds.viewPager.
        waitFor(() -> local.getChildFragmentManager().findFragmentByTag("android:switcher:" + ViewIds.view_pager + ":0") != null);
        MusicListFragment page = (MusicListFragment) local.getChildFragmentManager().findFragmentByTag("android:switcher:" + ViewIds.view_pager + ":0");
        // Waiting for row 0's holder makes sure the clicks below hit a laid-out view.
        waitFor(() -> page.adapter != null && page.recyclerView.findViewHolderForAdapterPosition(0) != null);
        assertEquals(2, page.adapter.getItemCount());
        row(page.recyclerView, 0).findViewById(ViewIds.songPlayLayout).performClick();
        // Waits until playback has started, so the range is set on a playing song.
        waitFor(local::isPlaying);
        local.onSeekStartChanged(start);
        local.onSeekEndChanged(end);
        // The select button either sends the song with its range or refuses it with a toast.
        row(page.recyclerView, 0).findViewById(ViewIds.songSelectButton).performClick();
        return local;
    }

    @Test
    public void localSongOverTwelveSecondsIsCopiedAndSentWithItsRange() throws Exception {
        // 1000..13000 ms spans 12 s, above the 10 s minimum that the refusal test checks.
        playFirstLocalSong(1000, 13000);
        waitFor(() -> !UnityPlayer.messages.isEmpty());
        UnityPlayer.Message sent = UnityPlayer.messages.get(0);
        assertEquals("SelectMusic.LoadDripMusic", sent.gameObject + "." + sent.method);
        // The argument has the form path?start?end; the ? is escaped because split takes a regex.
        String[] parts = sent.arg.split("\\?");
        assertTrue(parts[0].matches(".*/tempSound/\\d+\\.mp3") && new File(parts[0]).length() > 0);
        // Start and end are sent in whole seconds: 1000 ms gives 1 and 13000 ms gives 13.
        assertEquals("1?13", parts[1] + "?" + parts[2]);
    }

    @Test
    public void rangeUnderTenSecondsIsRefused() throws Exception {
        // 1000..9000 ms spans only 8 s.
        playFirstLocalSong(1000, 9000);
        // Runs the main looper so the posted toast is shown before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please select minimum 10 second sound !", ShadowToast.getTextOfLatestToast());
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void onlineSongDownloadsAndIsSentToUnity() throws Exception {
        SongActivity activity = Robolectric.buildActivity(SongActivity.class, new Intent(app, SongActivity.class).putExtra("islanguage", true)).setup().get();
        MainCategoryFragment online = (MainCategoryFragment) activity.fragments.get(1);
        // Categories arrive asynchronously, so the test waits until the list is non-empty.
        waitFor(() -> online.categories != null && !online.categories.isEmpty());
        assertEquals("Hindi", online.categories.get(0).getSubtitle());
        waitFor(() -> page(online, 0) != null);
        SongListFragment page = page(online, 0);
        waitFor(() -> page.adapter != null && page.recyclerView.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Tune", page.songs.get(0).album);

        row(page.recyclerView, 0).findViewById(ViewIds.downloadIcon).performClick();
        // The autoplay flag on the song marks its finished download.
        waitFor(() -> page.songs.get(0).autoplay);
        // The row may be rebound after the download, so its holder is awaited again before the
        // play click.
        waitFor(() -> page.recyclerView.findViewHolderForAdapterPosition(0) != null);
        row(page.recyclerView, 0).findViewById(ViewIds.playLayout).performClick();

        // Exactly one message: playing the downloaded song sends its local file path and finishes
        // the screen.
        assertEquals(1, UnityPlayer.messages.size());
        assertEquals(page.songs.get(0).getUrl(), UnityPlayer.messages.get(0).arg);
        assertTrue(new File(UnityPlayer.messages.get(0).arg).exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSongPageRecreatedWithItsScreenListsItsCategoryAgain() throws Exception {
        // The controller is kept so the activity can be recreated below.
        ActivityController<SongActivity> screen = Robolectric.buildActivity(SongActivity.class, new Intent(app, SongActivity.class).putExtra("islanguage", true)).setup();
        MainCategoryFragment online = (MainCategoryFragment) screen.get().fragments.get(1);
        waitFor(() -> page(online, 0) != null && page(online, 0).adapter != null);
        // The rebuilt activity restores its fragments from saved state, so the online tab is found
        // by its pager tag, not through the fragments list.
        SongActivity again = screen.recreate().get(); // as a rotation does
        MainCategoryFragment restored = (MainCategoryFragment) again.getSupportFragmentManager().findFragmentByTag("android:switcher:" + ViewIds.viewPager + ":1");
        waitFor(() -> page(restored, 0) != null && page(restored, 0).adapter != null);
        // The restored page lists the same first album as a fresh screen, showing that it loads
        // its category again.
        assertEquals("Tune", page(restored, 0).songs.get(0).album);
    }

    @Test
    public void searchListsTheSongTheServerHolds() throws Exception {
        SongSearchActivity search = Robolectric.buildActivity(SongSearchActivity.class).setup().get();
        // The screen loads its stored list 100 ms after start; a user searches after it, not before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((EditText) search.findViewById(ViewIds.searchInput)).setText("melo");
        search.findViewById(ViewIds.searchButton).performClick();
        // Exactly one result is expected for the query "melo".
        waitFor(() -> search.songAdapter != null && search.songAdapter.getItemCount() == 1);
        assertEquals("Melody", search.songList.get(0).album);
    }

    @Test
    public void theTickedLanguagesAreSavedAndTheOnlineTabListsOnlyTheirSongs() throws Exception {
        // A visit before the choice saves the default languages' songs, as fresh as can be.
        assertEquals("Tune", page(online(new Intent(app, SongActivity.class).putExtra("islanguage", true)), 0).songs.get(0).album);
        SelectCountryAndLanguage screen = Robolectric.buildActivity(SelectCountryAndLanguage.class).setup().get();
        waitFor(() -> screen.languageRecycler.getAdapter() != null && screen.languageRecycler.findViewHolderForAdapterPosition(1) != null);
        // Four languages are listed; row 1 is ticked.
        assertEquals(4, screen.languageRecycler.getAdapter().getItemCount());
        row(screen.languageRecycler, 1).performClick(); // English
        screen.doneButton.performClick();
        // The "" default makes a missing preference key fail this check.
        assertEquals("204", AdPrefs.getInstance(app).getString("pref_key_language_list", ""));
        // The intent started by the done button builds the next song screen, so the screen gets
        // whatever extras that intent carries.
        Intent next = shadowOf(screen).getNextStartedActivity();
        MainCategoryFragment online = online(next);
        assertTrue(page(online, 0).songs.isEmpty()); // Hindi's one song is not in English
        // Page 1 holds the English song.
        assertEquals("Melody", page(online, 1).songs.get(0).album);
    }
}
