/*
 * Builds an absolute path string under the app's private files directory; nothing checks that the
 * file exists.
 */
package com.example.imagebackgroundremove.app.util;

import android.content.Context;

import java.io.File;

/** Where FfmpegLoader puts the ffmpeg binary: filesDir/ffmpeg. */
public class FfmpegHelper {
    public static String getBinaryPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "ffmpeg";
    }
}
