/*
 * Calls the static AndroidPluginClass entry points with Unity's argument shapes, against a fake
 * media store and a bare activity. The FFmpeg tests render real media with the system ffmpeg and
 * measure the output with ffprobe. The save tests put a small file in the cache, have the bridge
 * move it into the store, and then follow the intents to the share screens. The rest cover the
 * ad-gated LoadVideo and the parsing of theme indexes.
 */
package com.evvario.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.SeekBar;

import com.example.imagebackgroundremove.activity.ShareImageActivity;
import com.example.imagebackgroundremove.activity.ShareVideoPlayerActivity;
import com.example.imagebackgroundremove.app.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import app.res.ViewIds;

/** The host's part of an export, called as Unity calls the bridge, and the share screens it ends on. */
@RunWith(RobolectricTestRunner.class)
public class ExportFlowTest {
    private FakeMediaStore store;
    private Activity activity;
    private MyApplication app;

    @Before
    public void setUp() {
        catalogue.CatalogueServerRule.forgetHouseAds(); // the share screens' ads find no house ad either
        // The fake is registered under "media", the MediaStore authority, so the bridge's inserts
        // land in it. store.rows and store.file expose what it saved.
        store = Robolectric.buildContentProvider(FakeMediaStore.class).create("media").get();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        app = MyApplication.getInstance();
    }

    private File write(String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        // Each file holds its own name, so the bytes found in the store show which file was moved.
        Files.write(file.toPath(), name.getBytes());
        return file;
    }

    private static String exec(String... cmd) throws Exception {
        // Standard error is merged into the returned text, and the trim drops trailing newlines so
        // ffprobe output compares exactly.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        return out.trim();
    }

    /** Renders a video and a song of the given lengths, exports them with the song from musicTime on, and returns the output. */
    private String muxed(int videoSeconds, int songSeconds, float musicTime) throws Exception {
        File dir = activity.getFilesDir();
        // Files.createSymbolicLink throws if files/ffmpeg already exists.
        Files.createSymbolicLink(new File(dir, "ffmpeg").toPath(), Paths.get("/usr/bin/ffmpeg"));
        String rendered = new File(dir, "rendered.mkv").getPath(), song = new File(dir, "song.wav").getPath(), out = new File(dir, "out.mp4").getPath();
        // A synthetic 64x64 test pattern at 10 fps lasting videoSeconds, then a sine tone lasting
        // songSeconds.
        exec("/usr/bin/ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=d=" + videoSeconds + ":s=64x64:r=10", rendered);
        exec("/usr/bin/ffmpeg", "-y", "-f", "lavfi", "-i", "sine=d=" + songSeconds, song);
        AndroidPluginClass.createVideo(activity, rendered, dir.getPath(), "video.mp4");
        // Runs the main thread's queued work with the clock moved three seconds ahead before the
        // song step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AndroidPluginClass.prepareSongForCreateVideo(activity, song, new File(dir, "video.mp4").getPath(), out, musicTime);
        return out;
    }

    private static float duration(String file) throws Exception {
        // Returns the container's duration in seconds, as ffprobe prints it with no header or key.
        return Float.parseFloat(exec("/usr/bin/ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file));
    }

    /** Needs Debian's ffmpeg and ffprobe (/usr/bin); the app's files/ffmpeg links to it. */
    @Test
    public void theRenderedVideoGetsTheSongMuxedOver() throws Exception {
        // A 2 s video with a 4 s song started at 1 s gives one video and one audio stream and
        // lasts about 2 s, because the video sets the end.
        String out = muxed(2, 4, 1f);
        assertEquals("video\naudio", exec("/usr/bin/ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", out));
        assertEquals(2f, duration(out), 0.3f);
    }

    @Test
    public void aSongShorterThanTheVideoKeepsTheVideosLength() throws Exception {
        // A 2 s song under a 4 s video is padded, so the output stays about 4 s long.
        assertEquals(4f, duration(muxed(4, 2, 0f)), 0.3f);
    }

    private ShareVideoPlayerActivity savedVideoInPlayer() throws Exception {
        File rendered = write("out.mp4");
        AndroidPluginClass.WithAudiocreateVideo(activity, rendered.getParent(), "out.mp4");
        // The rendered file is moved, not copied: it is gone from the cache, and its bytes sit in
        // the store's first file under DCIM/appFolderName.
        assertFalse(rendered.exists());
        assertEquals(Environment.DIRECTORY_DCIM + File.separator + app.appFolderName, store.rows.get(0).getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals("out.mp4", new String(Files.readAllBytes(store.file(1).toPath())));
        Bundle info = new Bundle();
        info.putBoolean("is_from_preview", true);
        info.putInt("video_index", 0);
        // is_from_preview with index 0 opens the player on the video just saved.
        return Robolectric.buildActivity(ShareVideoPlayerActivity.class, new Intent().putExtra("video_info", info)).setup().get();
    }

    @Test
    public void savedVideoIsListedByThePlayerAndSharedWithItsUri() throws Exception {
        ShareVideoPlayerActivity player = savedVideoInPlayer();
        assertEquals(AndroidPluginClass.savedMediaUri, player.videoUri);
        player.findViewById(ViewIds.share_general_button).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send intent whose stream extra is the same saved Uri.
        assertEquals(player.videoUri, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void droppedSeekBarSnapsToTheWholeSecond() throws Exception {
        ShareVideoPlayerActivity player = savedVideoInPlayer();
        // Gives the shadow player a 125000 ms duration for the saved Uri before its surface is
        // created.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(player, player.videoUri), new ShadowMediaPlayer.MediaInfo(125000, 0));
        player.surfaceCreated(player.surfaceView.getHolder());
        SeekBar.OnSeekBarChangeListener listener = shadowOf(player.seekBar).getOnSeekBarChangeListener();
        // A user drag to 1234 followed by a release leaves the bar at 1200.
        listener.onProgressChanged(player.seekBar, 1234, true);
        listener.onStopTrackingTouch(player.seekBar);
        assertEquals(1200, player.seekBar.getProgress());
    }

    @Test
    public void savedImageOpensInShareImage() throws Exception {
        File image = write("pic.png");
        AndroidPluginClass.MDripImageSave(activity, image.getParent(), "pic.png");
        // The move finishes later, so this polls for up to 2 s (100 × 20 ms) until the source file
        // is gone.
        for (int i = 0; i < 100 && image.exists(); i++) Thread.sleep(20);
        assertEquals("pic.png", new String(Files.readAllBytes(store.file(1).toPath())));
        AndroidPluginClass.LoadImage(activity);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(AndroidPluginClass.savedMediaUri.toString(), next.getStringExtra("imagepath"));
    }

    @Test
    public void loadVideoWithAnAdDueGoesOnWhenTheAdCloses() {
        // Under this state an ad is due: LoadVideo starts nothing at once, and the player opens
        // only after the clock moves 1.5 s.
        MyApplication.isIntAdsFree = true;
        app.themeClickCount = 5;
        AndroidPluginClass.LoadIntAds(activity);
        shadowOf(Looper.getMainLooper()).idle();
        AndroidPluginClass.LoadVideo(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareVideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBundleExtra("video_info").getBoolean("is_from_preview"));
        // The click count is back to 0 once the player has been opened.
        assertEquals(0, app.themeClickCount);
    }

    @Test
    public void themeIndexesSplitOnTheSeparator() {
        // "0?2" splits on the ? into two indexes.
        AndroidPluginClass.SetThemeData(activity, 3, 10, 1920, 1080, "0", "0?2", "1");
        assertArrayEquals(new String[]{"0", "2"}, app.backgroundRemoveIndexes);
    }
}
