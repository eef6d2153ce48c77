/*
 * Each public entry point queues one FFmpeg command on the shared worker. run puts the binary and
 * the common flags in front, clears the target file, and sets outputPath by whether FFmpeg left a
 * non-empty file there. Because the worker is single-threaded, mergeAudio's wait also covers any
 * createVideo queued before it.
 */
package video;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.media.FfmpegLoader;
import com.example.imagebackgroundremove.app.util.FfmpegHelper;

/**
 * Runs FFmpeg (the binary FfmpegLoader keeps in the app's files directory) over what Unity
 * rendered. Jobs run one at a time, in call order, on one worker thread. createVideo returns at
 * once; mergeAudio waits for its job, so the bridge's next call (WithAudiocreateVideo) finds the
 * muxed file on disk.
 */
public class VideoProcessor {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    /** Path of the file the last finished job wrote; null after reset() or a failed job. */
    public static String outputPath;

    /** Writes the rendered video at videoPath as an H.264-ready MP4 named videoName in imagePath. */
    public static void createVideo(Context context, String videoPath, String imagePath, String videoName) {
        String out = new File(imagePath, videoName).getAbsolutePath();
        // The same path serves twice: run clears and checks it, and FFmpeg writes to it as the
        // output argument.
        worker.submit(() -> run(context, out, "-i", videoPath, "-pix_fmt", "yuv420p", out));
    }

    /** Muxes the song, from musicTime seconds on, over videoIn into out; ends with the video. */
    public static void mergeAudio(Context context, String audio, String videoIn, String out, float musicTime) {
        // Putting -ss before the song input skips the song's first musicTime seconds. apad pads
        // the song with silence that never ends, and -shortest then stops at the video's end, so a
        // short song still spans the whole video.
        Future<?> job = worker.submit(() -> run(context, out, "-i", videoIn, "-ss", String.valueOf(musicTime), "-i", audio,
                "-map", "0:v:0", "-map", "1:a:0", "-c:v", "copy", "-c:a", "aac", "-af", "apad", "-shortest", out));
        try {
            job.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reset() {
        outputPath = null;
    }

    private static void run(Context context, String out, String... args) {
        // The first five slots are fixed: the binary, -y to overwrite, -nostdin, and error-only
        // logging. createVideo's five arguments therefore make a ten-entry command.
        String[] cmd = new String[args.length + 5];
        cmd[0] = FfmpegHelper.getBinaryPath(context);
        cmd[1] = "-y";
        cmd[2] = "-nostdin";
        cmd[3] = "-loglevel";
        cmd[4] = "error";
        System.arraycopy(args, 0, cmd, 5, args.length);
        // Deleting the file first stops a stale file from an earlier run from passing as this
        // job's result.
        new File(out).delete();
        try {
            FfmpegLoader.runCommand(cmd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        outputPath = new File(out).length() > 0 ? out : null;
        Log.d("VideoProcessor", "ffmpeg -> " + outputPath);
    }
}
