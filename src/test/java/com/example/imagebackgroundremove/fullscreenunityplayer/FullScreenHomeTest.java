/*
 * Runs the full-screen home and the background-cut dialog against a catalogue server rule, with
 * native graphics so real PNGs are encoded and decoded. Before each test, two 40×40 blue PNGs are
 * written under DCIM/Camera. Their streams are registered for media ids 1 and 2, and
 * CameraProvider answers MediaStore image queries with rows pointing at those files. Tests that
 * cut out a face add the DecodingImagesMedia shadow so MediaStore.getBitmap decodes those files,
 * and they seed FaceDetectionDb with photo0 directly. Unity is observed through
 * UnityPlayer.messages, and the home's further screens through the activities it starts.
 */
package com.example.imagebackgroundremove.fullscreenunityplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.example.imagebackgroundremove.activity.SplashScreen;
import com.example.imagebackgroundremove.activity.UnityPlayerActivity;
import com.example.imagebackgroundremove.fullscreenunityplayer.activity.FullScreenUnityPlayerActivity;
import com.example.imagebackgroundremove.song.MusicPickerTest;
import com.evvario.bridge.AndroidPluginClass;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.cutout.BackgroundCutDialog;
import app.cutout.FaceDetectionDb;

import catalogue.CatalogueServerRule;
import util.AdPrefs;

/** The full-screen home plays the server's themes, scans the camera roll for faces and cuts one out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FullScreenHomeTest {
    /**
     * Shared by all tests of the class; the four categories and the theme items the tests wait for
     * come from it.
     */
    @ClassRule
    public static final CatalogueServerRule SERVER = new CatalogueServerRule(false);

    /**
     * Returns the argument of the first recorded message sent to either theme-loading game object,
     * or null if none has been sent yet. The list is iterated while holding its own monitor.
     */
    private static String themeSent() {
        synchronized (UnityPlayer.messages) {
            for (UnityPlayer.Message m : UnityPlayer.messages)
                if (m.gameObject.equals("LoadDriptheme") || m.gameObject.equals("LoadFastTransition")) return m.arg;
        }
        return null;
    }

    /** MediaStore's images as the camera-roll scan reads them: two photos under DCIM/Camera. */
    public static class CameraProvider extends ContentProvider {
        static final File[] PHOTOS = new File[2];

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor takes whatever projection the caller asks for, but each row is written in
            // the fixed order shown below. The scan must therefore request exactly those six
            // columns, in that order.
            MatrixCursor c = new MatrixCursor(projection);
            // Ids start at 1 to match the streams registered in setup. DATE_ADDED values of 1000
            // and 999 put photo0 first in newest-first order.
            for (int i = 0; i < PHOTOS.length; i++) {
                // _ID, TITLE, DATA, DATE_ADDED, SIZE, MIME_TYPE
                c.addRow(new Object[]{i + 1, "photo" + i, PHOTOS[i].getPath(), 1000L - i, PHOTOS[i].length(), "image/png"});
            }
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * Writes change nothing; only query returns data.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void twoCameraPhotos() throws Exception {
        // Uses the public DCIM directory of Robolectric's external storage.
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        for (int i = 0; i < 2; i++) {
            CameraProvider.PHOTOS[i] = new File(camera, "photo" + i + ".png");
            // Each photo is 40×40, above the 25 px cut-out size the too-small test relies on.
            Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(CameraProvider.PHOTOS[i])) {
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Copied into a local because the lambda cannot use i, which changes on each pass.
            File file = CameraProvider.PHOTOS[i];
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, i + 1), () -> {
                        try {
                            return new FileInputStream(file);
                        } catch (FileNotFoundException e) {
                            throw new IllegalStateException(e);
                        }
                    });
        }
        // Registers CameraProvider for MediaStore's authority so image queries reach it.
        Robolectric.setupContentProvider(CameraProvider.class, MediaStore.AUTHORITY);
        // What the manifest's MlKitInitProvider does on Android, once per process (Robolectric runs no manifest providers).
        MlKitContext.initializeIfNeeded(RuntimeEnvironment.getApplication());
    }

    /** MediaStore's getBitmap as the platform has it (Robolectric's returns a blank bitmap). */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingImagesMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // The stream comes from the supplier registered in setup, so the decoded bitmap holds
            // the pixels that were written.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @Test
    @Config(shadows = DecodingImagesMedia.class)
    public void theBackgroundCutWritesTheCutOutAndOpensTheEditor() throws Exception {
        // Seeds one face row for photo0 so the dialog has a photo to cut without waiting for a
        // scan.
        new FaceDetectionDb(RuntimeEnvironment.getApplication()).insertFace("photo0", CameraProvider.PHOTOS[0].getPath(), "content://media/external/images/media/1", 1);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new BackgroundCutDialog().show(host.getSupportFragmentManager(), "NotificationCropDilog");
        // The test polls until an activity start is recorded instead of asserting right away.
        MusicPickerTest.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent editor = shadowOf(host).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), editor.getComponent().getClassName());
        // The cutPath extra must name a file that was written and is not empty.
        assertTrue(new File(editor.getStringExtra("cutPath")).length() > 0);
    }

    @Test
    @Config(shadows = DecodingImagesMedia.class)
    public void aTooSmallCutOutSaysSoAndOpensNothing() throws Exception {
        // Overwrites photo0 with a 20×20 image before the face row is added.
        Bitmap tiny = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888); // the cut-out is 25 px or less
        tiny.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(CameraProvider.PHOTOS[0])) {
            tiny.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        new FaceDetectionDb(RuntimeEnvironment.getApplication()).insertFace("photo0", CameraProvider.PHOTOS[0].getPath(), "content://media/external/images/media/1", 1);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new BackgroundCutDialog().show(host.getSupportFragmentManager(), "NotificationCropDilog");
        // Waits for either outcome, so taking the wrong branch fails on the assertions rather than
        // by timing out.
        MusicPickerTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(host).peekNextStartedActivity() != null);
        assertEquals("Selected image not able to cut, For better result please select image having front face", ShadowToast.getTextOfLatestToast());
        // After the toast, nothing may have been started.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    @Config(shadows = DecodingImagesMedia.class)
    public void aDailyNotificationLaunchOpensTheFullScreenHomeWhoseAlarmFlowOpensTheBackgroundCut() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
        AdPrefs.getInstance(app).putString("first_time_onbording_screen", "1"); // a later run
        // isAlaram set to true is what the daily notification's tap intent carries, as
        // NotificationsTest checks.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, new Intent(app, SplashScreen.class).putExtra("isAlaram", true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(FullScreenUnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        FullScreenUnityPlayerActivity home = Robolectric.buildActivity(FullScreenUnityPlayerActivity.class, next).setup().get();
        MusicPickerTest.waitFor(() -> home.selectedTheme != null);
        AndroidPluginClass.DisableFooter(home, "0"); // Unity, as the theme starts loading
        // The alarm flow's background cut ends by starting UnityPlayerActivity, as the cut test
        // above also expects.
        MusicPickerTest.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCameraRollScanWritesARowPerPhoto() throws Exception {
        // Building and setting up the home is all that is needed to start the scan, and its rows
        // are polled for below.
        Robolectric.buildActivity(FullScreenUnityPlayerActivity.class).setup();
        FaceDetectionDb db = new FaceDetectionDb(RuntimeEnvironment.getApplication());
        // Expects two rows, one per photo the provider returns.
        MusicPickerTest.waitFor(() -> db.getAllImagePaths().size() == 2);
    }

    @Test
    public void playsTheShownThemeInUnityAndNextPlaysTheNext() throws Exception {
        FullScreenUnityPlayerActivity screen = Robolectric.buildActivity(FullScreenUnityPlayerActivity.class).setup().get();
        // At least two theme items are needed so that next has another theme to play.
        MusicPickerTest.waitFor(() -> screen.categories.size() == 4 && screen.themeItems.size() > 1);
        assertEquals("Love", screen.categories.get(1).getSubtitle());

        // Cleared before each step so themeSent sees only what that step sent.
        UnityPlayer.messages.clear();
        screen.selectTheme(screen.themeItems.get(0), 0);
        MusicPickerTest.waitFor(() -> themeSent() != null);
        String first = themeSent();

        // The next button is clicked only after this call, the same order as in play.
        screen.onBottomEnable(); // Unity reports the theme loaded
        UnityPlayer.messages.clear();
        screen.nextButton.performClick();
        MusicPickerTest.waitFor(() -> themeSent() != null);
        assertNotEquals(first, themeSent());
    }
}
