/*
 * Calls FfmpegLoader.initialize and waits for files/ffmpeg to appear. It then runs the file with
 * -version and checks that standard output starts with FFmpeg's version banner. That proves the
 * file is an executable FFmpeg, not merely present.
 */
package app.media;

import static com.example.imagebackgroundremove.song.MusicPickerTest.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** On start, FfmpegLoader (its hidden asset absent) ends with a runnable ffmpeg in filesDir. */
@RunWith(RobolectricTestRunner.class)
public class FfmpegLoaderTest {
    @Test
    public void initializeLeavesAnFfmpegThatRuns() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File ffmpeg = new File(app.getFilesDir(), "ffmpeg");
        FfmpegLoader.initialize(app);
        waitFor(ffmpeg::exists);
        // Starting the process throws if the file lacks execute permission.
        Process p = new ProcessBuilder(ffmpeg.getPath(), "-version").start();
        assertTrue(new String(p.getInputStream().readAllBytes()).startsWith("ffmpeg version"));
    }
}
