/*
 * Holds app-wide storage directories and reads the full display size from system resources.
 */
package app.device;

import android.content.res.Resources;
import android.os.Environment;

import com.example.imagebackgroundremove.app.MyApplication;

import java.io.File;

public abstract class ScreenUtils {

    /**
     * Both directories are computed once, when the class loads, so MyApplication.getInstance()
     * must already be set by then.
     */
    public static File externalStorageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
    public static File appStorageDir = new File(externalStorageDir, MyApplication.getInstance().appFolderName);

    public static long totalBytes = 0;

    public static int getScreenWidth() {
        // Uses system resources, so the value is in pixels and needs no app Context.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
