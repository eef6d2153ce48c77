/* Stands for the FFmpeg-for-Android loader library (not served). Its job is to put an executable
 * ffmpeg at filesDir/ffmpeg; this replacement hands on to the machine's ffmpeg binary (Debian's
 * /usr/bin/ffmpeg, or the one named by the system property "ffmpeg.binary") by linking it there. */
package ffmpeg;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;

import ffmpegerror.LibException;

public class LibraryDownloader {
    private final Context context;

    private LibraryDownloader(Context context) {
        this.context = context;
    }

    public static LibraryDownloader getInstance(Context context) {
        return new LibraryDownloader(context);
    }

    public void load(DownloadCallback callback) throws LibException {
        File binary = new File(System.getProperty("ffmpeg.binary", "/usr/bin/ffmpeg"));
        if (CpuArch.getArch() == CpuArch.NONE) throw new LibException("unsupported CPU");
        File target = new File(context.getFilesDir(), "ffmpeg");
        try {
            if (!binary.canExecute()) throw new java.io.IOException("no ffmpeg at " + binary);
            if (!target.exists()) {
                target.delete();
                Files.createSymbolicLink(target.toPath(), binary.toPath());
            }
            callback.onSuccess();
        } catch (Exception e) {
            callback.onFailure(e.getMessage());
        }
        callback.onFinish();
    }
}
