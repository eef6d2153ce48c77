package video;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Needs Debian's ffmpeg and ffprobe (/usr/bin); the app's files/ffmpeg links to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoProcessorTest {

    private static String exec(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        return out;
    }

    @Test
    public void createdVideoGetsTheSongMuxedOver() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = context.getFilesDir();
        Files.createSymbolicLink(new File(dir, "ffmpeg").toPath(), Paths.get("/usr/bin/ffmpeg"));
        String rendered = new File(dir, "rendered.mkv").getPath(), song = new File(dir, "song.wav").getPath();
        exec("/usr/bin/ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=d=2:s=64x64:r=10", rendered);
        exec("/usr/bin/ffmpeg", "-y", "-f", "lavfi", "-i", "sine=d=4", song);

        VideoProcessor.createVideo(context, rendered, dir.getPath(), "video.mp4");
        String out = new File(dir, "out.mp4").getPath();
        VideoProcessor.mergeAudio(context, song, new File(dir, "video.mp4").getPath(), out, 1f);

        assertEquals(out, VideoProcessor.outputPath);
        assertEquals("video\naudio", exec("/usr/bin/ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", out).trim());
        float seconds = Float.parseFloat(exec("/usr/bin/ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", out).trim());
        assertEquals(2f, seconds, 0.3f);
    }
}
