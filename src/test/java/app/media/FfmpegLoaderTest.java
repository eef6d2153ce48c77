package app.media;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Issue 4, on start: FfmpegLoader (its hidden asset absent) ends with a runnable ffmpeg in filesDir. */
@RunWith(RobolectricTestRunner.class)
public class FfmpegLoaderTest {
    @Test
    public void initializeLeavesAnFfmpegThatRuns() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File ffmpeg = new File(app.getFilesDir(), "ffmpeg");
        FfmpegLoader.initialize(app);
        for (long end = System.currentTimeMillis() + 10000; !ffmpeg.exists() && System.currentTimeMillis() < end; Thread.sleep(20))
            shadowOf(Looper.getMainLooper()).idle();
        Process p = new ProcessBuilder(ffmpeg.getPath(), "-version").start();
        assertTrue(new String(p.getInputStream().readAllBytes()).startsWith("ffmpeg version"));
    }
}
