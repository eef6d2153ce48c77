/*
 * Registers a fake MediaStore provider holding three songs in one folder. It runs the fragment's
 * scan directly, with the context set by hand and no fragment lifecycle. Beep, at 4000 ms, is
 * dropped, which leaves Alpha and Beta, both under /sdcard/Music. The result is one folder that
 * maps to a list of two.
 */
package app.music;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The device-music scan: songs of 5 s or less are dropped, the rest grouped by their folder. */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicScanTest {

    /** MediaStore's audio table as the scan reads it. */
    public static class AudioProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The columns come from the scan's own projection, and addRow fills them by position.
            // The scan must therefore ask for these eight columns in this order, or addRow throws
            // on the count mismatch.
            MatrixCursor c = new MatrixCursor(projection);
            addRow(c, 1, "Alpha", "/sdcard/Music/alpha.mp3", 12000);
            addRow(c, 2, "Beta", "/sdcard/Music/beta.mp3", 60000);
            addRow(c, 3, "Beep", "/sdcard/Music/beep.mp3", 4000);
            return c;
        }

        private static void addRow(MatrixCursor c, int id, String title, String path, int duration) {
            // _ID, TITLE, ARTIST, DATA, DURATION, SIZE, IS_MUSIC, ALBUM_ID
            c.addRow(new Object[]{id, title, "<unknown>", path, duration, 1000L, 1, 7L});
        }

        /**
         * The remaining methods are stubs, and only query returns data.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "audio/mpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void scanListsSongsLongerThanFiveSecondsUnderTheirFolder() {
        Robolectric.setupContentProvider(AudioProvider.class, MediaStore.AUTHORITY);
        LocalMusicFragment fragment = new LocalMusicFragment();
        // Set directly because the fragment is never attached to an activity.
        fragment.context = RuntimeEnvironment.getApplication();

        List songs = fragment.scanLocalMusic();

        assertEquals(2, songs.size());
        assertEquals(1, fragment.folders.size());
        assertEquals(2, ((List) fragment.map.values().iterator().next()).size());
    }
}
