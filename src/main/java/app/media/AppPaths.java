/*
 * Static fields holding the external storage root, the app folder inside it taken from
 * MyApplication, and a timestamp that starts at zero.
 */
package app.media;

import android.os.Environment;

import com.example.imagebackgroundremove.app.MyApplication;

import java.io.File;

public abstract class AppPaths {
    public static File externalDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
    public static File bundleFile = new File(externalDir, MyApplication.getInstance().appFolderName);
    public static long cacheTimestamp = 0;
}
