/*
 * Static fields form a process-wide blackboard: one screen assigns a bitmap or path and a later
 * screen reads it. Values live until they are overwritten or the process ends, and nothing here
 * resets them.
 */
package app.cutpath;

import android.content.res.Resources;
import android.graphics.Bitmap;

/**
 * The cut-out being made, shared between the pickers, croppers, the eraser and the Unity screens:
 * the source and result bitmaps, the cut path (one file path, or the {"imagesPath":[..]} JSON of
 * several), the one cut-out file picked from the gallery (path), the auto-crop's JSON of several
 * (cutPathJson) and the folders they are written to.
 */
public class CutPathHolder {
    public static final int fromPreview = 1;

    public static Bitmap sourceBitmap;
    public static Bitmap originalBitmap;
    public static Bitmap croppedBitmap;
    public static Bitmap croppedResult;
    public static Bitmap cutBitmap;
    public static Bitmap resultBitmap;
    public static Bitmap bitmap;

    public static String cutPath;
    public static String path;
    public static String cutPathJson;
    public static String cutFilePath;
    public static String imagePath;
    public static String resultPath;
    public static String eraserPath;
    public static String saveDirPath;
    public static String tempFolderPath;
    public static String selectedImage;

    public static boolean eraserMode;
    public static int openedFrom;

    /**
     * Uses the system display density, not a screen's context. For example, 16 dp at density 2.75
     * gives 44 px, and 3 dp at 1.5 rounds 4.5 up to 5.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
