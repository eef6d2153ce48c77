/*
 * Tests the My Creations screen against a fake media provider that is filled through the same
 * AndroidPluginClass save calls Unity makes. Store answers queries and deletes the way the screen
 * expects MediaStore to, keeping rows in a list where position plus one is the id. The first test
 * saves one video and two pictures, then walks the screen: list order, picture display, switching
 * to the video and playing it, sharing and deleting. The second test checks that a picture saved
 * while the screen is paused shows up after it resumes. AsyncTask work runs inline through
 * overrideExecutor, so the list is loaded by the time setup returns.
 */
package com.example.imagebackgroundremove.creation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.evvario.bridge.AndroidPluginClass;
import com.evvario.bridge.FakeMediaStore;
import com.example.imagebackgroundremove.R;
import com.example.imagebackgroundremove.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.cutpath.CutPathHolder;

/** My Creations over what the bridge saved: list, image, video, share, delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCreationsTest {
    /** FakeMediaStore as MediaStore answers a query: the folder selection, one row by id, title and _data from the name; delete drops the row. */
    public static class Store extends FakeMediaStore {
        /**
         * Walks the rows from the highest id down, so the newest save is the cursor's first row.
         * Deleted slots hold null and are skipped.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int id = rows.size(); id >= 1; id--) {
                ContentValues row = rows.get(id - 1);
                // A last path segment made only of digits marks a single-item uri, which matches
                // only the row with that id.
                boolean one = uri.getLastPathSegment().matches("\\d+");
                // When selection args are given, the first one with its % signs removed must occur
                // in the row's RELATIVE_PATH, the way a LIKE match on the folder would behave.
                if (row == null || one && ContentUris.parseId(uri) != id || args != null && !row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH).contains(args[0].replace("%", ""))) continue;
                String name = row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    String c = projection[i];
                    // _id, title and _data are computed rather than stored. Title is DISPLAY_NAME
                    // without its last extension, so "x_2.png" gives "x_2". _data is external
                    // storage + "/" + RELATIVE_PATH + "/" + name. Any other column is read from
                    // the row as stored.
                    values[i] = c.equals("_id") ? id : c.equals("title") ? name.substring(0, name.lastIndexOf('.'))
                            : c.equals("_data") ? Environment.getExternalStorageDirectory() + "/" + row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) + "/" + name : row.get(c);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Delete nulls the slot instead of removing it, so later rows keep ids equal to their
            // position plus one; it always reports one row deleted.
            rows.set((int) ContentUris.parseId(uri) - 1, null);
            return 1;
        }
    }

    /**
     * Returns the uris of the screen's creations in list order, used to check that a deleted item
     * is gone.
     */
    private List<Uri> listed(MyCreationActivity screen) {
        List<Uri> uris = new ArrayList<>();
        for (int i = 0; i < screen.creations.size(); i++) uris.add(screen.creations.get(i).getUri());
        return uris;
    }

    @Test
    public void listsShowsPlaysSharesAndDeletesTheSavedCreations() throws Exception {
        CutPathHolder.path = null; // as in a fresh process: no cut-out picked (an earlier test class may have set it)
        // The provider is registered under the "media" authority, so the app's media queries and
        // inserts reach this Store.
        Store store = Robolectric.buildContentProvider(Store.class).create("media").get();
        // A plain activity serves as the Unity caller that the bridge save methods receive.
        Activity unity = Robolectric.buildActivity(Activity.class).setup().get();
        // Files are named from appFolderName plus "_n", the form used for every save in this test.
        String name = MyApplication.getInstance().appFolderName;
        File dir = unity.getCacheDir();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + "_1.mp4"))) {
            out.write(1);
        }
        // Each bridge save leaves the new item's uri in savedMediaUri. The video is saved first,
        // so it becomes row 1.
        AndroidPluginClass.WithAudiocreateVideo(unity, dir.getPath(), name + "_1.mp4");
        Uri video = AndroidPluginClass.savedMediaUri;
        for (int n = 2; n <= 3; n++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + "_" + n + ".png"))) {
                Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            AndroidPluginClass.MDripImageSave(unity, dir.getPath(), name + "_" + n + ".png");
            // The picture save completes on another thread. The loop waits up to 200 × 10 ms until
            // row n exists and has IS_PENDING set, then treats the save as finished.
            for (int i = 0; i < 200 && (store.rows.size() < n || !store.rows.get(n - 1).containsKey(MediaStore.MediaColumns.IS_PENDING)); i++) Thread.sleep(10);
        }
        // The last picture saved is the newest item and is expected to be current when the screen
        // opens.
        Uri newest = AndroidPluginClass.savedMediaUri;

        // AsyncTasks now run on the calling thread, so the screen's loading completes inside
        // setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MyCreationActivity screen = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        assertEquals(3, screen.creations.size());
        assertEquals(newest, screen.currentUri);
        // Creating the surface shows the current item, a picture, so the image container is
        // visible and the video card is hidden.
        screen.surfaceCreated(screen.surfaceView.getHolder());
        assertEquals(View.VISIBLE, screen.imageContainer.getVisibility());
        assertEquals(View.GONE, screen.videoCard.getVisibility());

        // Registers a 5000 ms duration for the video's data source so ShadowMediaPlayer can
        // prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(screen, video), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // With newest first the order is picture 3, picture 2, video, so two clicks reach the
        // video.
        screen.findViewById(R.id.indicator2).performClick();
        screen.findViewById(R.id.indicator2).performClick();
        assertEquals(video, screen.currentUri);
        assertEquals(View.VISIBLE, screen.videoCard.getVisibility());
        // Firing the prepared listener is what starts playback.
        shadowOf(screen.mediaPlayer).invokePreparedListener();
        assertTrue(screen.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(screen, video), shadowOf(screen.mediaPlayer).getDataSource());

        screen.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        assertEquals(video, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // More opens a dialog whose delete button removes the current item, the video. The looper
        // is drained so the posted list update runs.
        screen.findViewById(R.id.more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDeleteSheet).performClick();
        shadowOf(screen.getMainLooper()).idle();
        assertEquals(2, screen.creations.size());
        assertFalse(listed(screen).contains(video));
        // The provider slot is null, so the delete went through the content resolver and not only
        // the on-screen list.
        assertNull(store.rows.get((int) ContentUris.parseId(video) - 1));
    }

    /**
     * Saves picture n and waits until row n carries IS_PENDING. Because n must equal the new row's
     * position plus one, calls start at 1 on a fresh store and go up in order.
     */
    private void savePicture(Activity unity, Store store, int n) throws Exception {
        String name = MyApplication.getInstance().appFolderName + "_" + n + ".png";
        try (FileOutputStream out = new FileOutputStream(new File(unity.getCacheDir(), name))) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AndroidPluginClass.MDripImageSave(unity, unity.getCacheDir().getPath(), name);
        for (int i = 0; i < 200 && (store.rows.size() < n || !store.rows.get(n - 1).containsKey(MediaStore.MediaColumns.IS_PENDING)); i++) Thread.sleep(10);
    }

    @Test
    public void aCreationSavedWhileAwayShowsOnReturn() throws Exception {
        CutPathHolder.path = null;
        Store store = Robolectric.buildContentProvider(Store.class).create("media").get();
        Activity unity = Robolectric.buildActivity(Activity.class).setup().get();
        savePicture(unity, store, 1);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<MyCreationActivity> controller = Robolectric.buildActivity(MyCreationActivity.class).setup();
        // The count before pausing is the baseline for the check after resume.
        int n = controller.get().adapter.getItemCount();
        controller.pause();
        // This save happens while the screen is paused, so the larger count can only come from
        // reloading on resume.
        savePicture(unity, store, 2);
        controller.resume();
        shadowOf(controller.get().getMainLooper()).idle();
        assertEquals(n + 1, controller.get().adapter.getItemCount());
    }
}
