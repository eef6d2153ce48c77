/*
 * Turns a batch of image URIs into fixed-size JPEG files on a background thread: each image is
 * downsampled, rotated by its EXIF orientation, fitted over a blurred, cover-cropped copy of
 * itself and saved in a temp folder of the app storage directory. startAutoCrop resets the per-run
 * state and hands the separator-joined URI string to splitImagePaths, which starts CropThread;
 * that thread shows a loading dialog, calls cropImageAt for every index with progress updates, and
 * finally runs returnCropResults on the UI thread. The shared static list
 * MyApplication.recentItems collects this run's Attachments, and returnCropResults casts context
 * to ImageSelectionActivity.
 */
package app.imageutil;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.example.imagebackgroundremove.activity.UnityPlayerActivity;
import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.galleryForSS.activity.ImageSelectionActivity;
import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;

import app.media.FilePathResolver;
import app.media2.Attachment;
import app.cutpath.CutPathHolder;
import app.res.AnimRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.StyleIds;
import app.res.ViewIds;
import util.AdLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageAutoCropper {

    /**
     * Name of the subfolder under the app storage directory that getTempDirPath creates for
     * cropped output.
     */
    public static final String tempDirName;
    /**
     * Static, so every instance shares it; startAutoCrop sets it from the context, and the
     * decoding and writing steps read it on the crop thread.
     */
    public static ContentResolver contentResolver;

    static {
        MyApplication.getInstance();
        tempDirName = "CropTempImg";
    }

    /**
     * cropImageAt writes every new crop in this format at quality 100, matching the .jpg suffix
     * from createOutputPath.
     */
    public final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    public Animation rotateAnimation;
    public AlertDialog progressDialog;
    public Uri currentImageUri;
    public Context context;
    public Uri outputUri;
    public String outputDir;
    /**
     * Output paths of this run in crop order, whether reused or new; startAutoCrop replaces it
     * with an empty list.
     */
    public ArrayList croppedPaths;
    /**
     * Filled by splitImagePaths; CropThread walks it by index and cropImageAt reads one entry per
     * call.
     */
    public Uri[] imageUris;
    public String allPaths;
    public AlertDialog.Builder dialogBuilder;
    /**
     * fitToCanvas compares the blurred background's width/height ratio with this to decide whether
     * to crop its source rectangle vertically or horizontally.
     */
    public float aspectThreshold = 1.0f;
    public TextView loadingText;
    public MyApplication application;
    /**
     * Defaults used until startAutoCrop overwrites both with the caller's size.
     */
    public int targetHeight = 1280;
    public int targetWidth = 720;
    /**
     * Attachments from earlier runs, moved here from recentItems by splitImagePaths and never
     * cleared, so cropImageAt can reuse a file already saved for the same URI.
     */
    public ArrayList cropResults = new ArrayList();

    /**
     * Returns the largest power of two that keeps half of each source side at or above the
     * requested size; e.g. a 4000x3000 source with width 720 and height 1280 halves to 2000x1500,
     * 1500 >= 1280 and 2000 >= 720 double the size to 2, then 750 < 1280 stops, giving 2 and a
     * 2000x1500 decode.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int width, int height) {
        int sampleSize = 1;
        int options_height = options.outHeight;
        int options_width = options.outWidth;
        // A source already within the target on both sides keeps a sample size of 1.
        if (options_height > height || options_width > width) {
            int half_height = options_height / 2;
            int half_width = options_width / 2;
            while (half_height / sampleSize >= height && half_width / sampleSize >= width) {
                sampleSize *= 2;
            }
        }


        return sampleSize;
    }

    /**
     * Wraps a plain filesystem path as a file-scheme Uri for ContentResolver.openOutputStream.
     */
    public static Uri toFileUri(String path) {
        return Uri.fromFile(new File(path));
    }

    /**
     * Any Throwable from close is swallowed, so a close failure never replaces the result or
     * exception of the caller's try block.
     */
    public void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable th) {
            }
        }
    }

    // Decodes a downsampled bitmap and rotates it according to its EXIF orientation.
    public Bitmap decodeRotatedBitmap(Uri uri, int width, int height) {
        try {
            // Two passes: the first stream is read with inJustDecodeBounds so only outWidth and
            // outHeight are filled, which sets inSampleSize; the second stream then decodes the
            // pixels, because the first one has already been consumed.
            BitmapFactory.Options options = new BitmapFactory.Options();
            InputStream openInputStream = contentResolver.openInputStream(uri);
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(openInputStream, null, options);
            options.inSampleSize = calculateInSampleSize(options, width, height);
            options.inJustDecodeBounds = false;
            InputStream openInputStream2 = contentResolver.openInputStream(uri);
            Bitmap decodeStream = BitmapFactory.decodeStream(openInputStream2, null, options);
            ExifInterface readExif;
            // The InputStream constructor of ExifInterface needs API 24; older devices read the
            // tags through a file path resolved from the Uri instead.
            if (Build.VERSION.SDK_INT >= 24) {
                ExifSetup.setup();
                readExif = ExifReader.readExif(contentResolver.openInputStream(uri));
            } else {
                readExif = new ExifInterface(FilePathResolver.getPath(context, uri));
            }
            // The tag defaults to 1 when missing; values 6, 3 and 8 become 90, 180 and 270 degree
            // turns, and any other value, mirrored ones included, leaves the matrix as identity.
            int attributeInt = readExif.getAttributeInt("Orientation", 1);
            Matrix matrix = new Matrix();
            if (attributeInt == 6) {
                matrix.postRotate(90.0f);
            } else if (attributeInt == 3) {
                matrix.postRotate(180.0f);
            } else if (attributeInt == 8) {
                matrix.postRotate(270.0f);
            }
            openInputStream2.close();
            // The rotation is applied with filtering while copying the whole bitmap; after a 90 or
            // 270 degree turn width and height are swapped.
            return Bitmap.createBitmap(decodeStream, 0, 0, decodeStream.getWidth(), decodeStream.getHeight(), matrix, true);
        } catch (FileNotFoundException e) {
            AdLog.logError("", "ERR " + e);
            return null;
        } catch (IOException e) {
            AdLog.logError("", "ERR " + e);
            return null;
        }
    }

    /**
     * With no items in recentItems it only shows a toast; otherwise it builds {"imagesPath":
     * [...], "videoSize": 0} from the saved paths, stores it in CutPathHolder.cutPathJson and
     * hands it on according to fromPreview.
     */
    public final void returnCropResults() {

        if (MyApplication.recentItems.size() != 0) {
            JSONObject topObject = new JSONObject();
            JSONArray imagesPath = new JSONArray();

            try {
                AdLog.logDebug("CPP", "Crop Path Siz = " + new Gson().toJson(MyApplication.recentItems));
                for (int i = 0; i < MyApplication.recentItems.size(); i++) {
                    // Attachments without a saved path are left out, so the array can be shorter
                    // than recentItems.
                    if (MyApplication.recentItems.get(i).getName() != null) {
                        imagesPath.put(MyApplication.recentItems.get(i).getName());
                    }
                }

                topObject.put("imagesPath", imagesPath);
                topObject.put("videoSize", 0);

            } catch (JSONException e) {
                // A JSON failure is only printed; the object built so far is still passed on.
                e.printStackTrace();
            }

            AdLog.logDebug("Theme", "Path : " + topObject.toString());

            AdLog.logDebug("AutoCrop", "TotalSelection : " + ((ImageSelectionActivity) context).fromPreview);

            CutPathHolder.cutPathJson = topObject.toString();

            String selectedImagePath = null;

            AdLog.logDebug("TagPath", "Img->" + selectedImagePath);
            AdLog.logError("LoadThemeFromStorage", "autoCrop finish");
            // lastStatus is set to "1" before either hand-off.
            MyApplication.getInstance().lastStatus = "1";

            // Outside preview mode a new UnityPlayerActivity is started with the JSON, the
            // selection activity's jsonData and isFromGallery, and the selection screen is closed;
            // any exception there is only printed.
            if (!((ImageSelectionActivity) context).fromPreview) {
                try {
                    if (((ImageSelectionActivity) context) != null) {
                        Intent unityPlayerActivity = new Intent(context, UnityPlayerActivity.class);
                        unityPlayerActivity.putExtra("cutPath", topObject.toString());
                        unityPlayerActivity.putExtra("json", ((ImageSelectionActivity) context).jsonData);
                        unityPlayerActivity.putExtra("isFromGallery", true);
                        context.startActivity(unityPlayerActivity);
                        ((ImageSelectionActivity) context).finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {

                // In preview mode the running UnityPlayerActivity, when it is the current one,
                // gets the new cutPath and its flip button icon is reset, then the selection
                // screen returns RESULT_OK with an empty Intent.
                Activity unityActivity = UnityPlayer.currentActivity;
                if (unityActivity != null && unityActivity instanceof UnityPlayerActivity) {
                    ((UnityPlayerActivity) unityActivity).cutPath = topObject.toString();
                    ((UnityPlayerActivity) UnityPlayer.currentActivity).flipButton.setImageResource(DrawableRes.flipButtonIcon);
                }

                Intent intent = new Intent();
                ((ImageSelectionActivity) context).setResult(Activity.RESULT_OK, intent);
                ((ImageSelectionActivity) context).finish();
            }
        } else {
            Toast.makeText(context, context.getString(StringIds.noCroppedImages), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Called from CropThread, so the work is posted to the UI thread; the dialog is dismissed only
     * while the activity is not finishing and the dialog still shows, but finishCropping runs in
     * every case.
     */
    public void hideLoadingAndFinish() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (!((Activity) context).isFinishing()) {
                    // This runnable and the one from showLoadingDialog are both posted from the
                    // crop thread in order, so progressDialog has been created by the time this
                    // runs.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                finishCropping();
            }
        });
    }

    /**
     * Returns the storage base path plus CropTempImg and a trailing separator, creating the
     * folders if absent; the trailing separator lets createOutputPath append a file name directly.
     */
    public final String getTempDirPath() {
        StringBuilder baseDirPath = new StringBuilder(getBaseDirPath());
        baseDirPath.append(tempDirName);
        baseDirPath.append(File.separator);
        String path = baseDirPath.toString();
        File tempDirFile = new File(path);
        if (!tempDirFile.exists()) {
            tempDirFile.mkdirs();
        }
        return path;
    }

    /**
     * Builds outputDir + a yyyyMMdd_HHmmss timestamp + "_" + i + "_.jpg", so index 3 ends in
     * "_3_.jpg"; the timestamp has one-second resolution, so within one second only the index
     * tells files apart.
     */
    public String createOutputPath(int i) {
        StringBuilder outputDirPath = new StringBuilder(String.valueOf(this.outputDir));
        outputDirPath.append(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
        outputDirPath.append("_");
        outputDirPath.append(i);
        outputDirPath.append("_");
        outputDirPath.append(".jpg");
        return outputDirPath.toString();
    }

    /**
     * Absolute path of MyApplication's storageDir with a trailing separator, created on demand.
     */
    public final String getBaseDirPath() {
        StringBuilder dirPath = new StringBuilder(MyApplication.getInstance().storageDir.getAbsolutePath());
        dirPath.append(File.separator);
        String path = dirPath.toString();
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return path;
    }

    /**
     * Scales each axis independently to about newWidth by newHeight, so the aspect ratio changes
     * unless the sizes are proportional; filter false means no bilinear smoothing.
     */
    public Bitmap scaleBitmap(Bitmap b, int newWidth, int newHeight) {
        // Get the dimensions of the original bitmap
        int width = b.getWidth();
        int height = b.getHeight();
        // Calculate the scale factor for width and height
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // Create a Matrix object for scaling
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap scaledBitmap = Bitmap.createBitmap(b, 0, 0, width, height, matrix, false);
        return scaledBitmap;
    }

    // Draws the bitmap, scaled to fit, centred over a blurred copy of itself filling the canvas.
    public Bitmap fitToCanvas(Bitmap frontBitmap, float canvasWidth, float canvasHeight) {
        // These locals shadow the fields and become the size that fits the whole image inside the
        // canvas.
        float targetWidth = canvasWidth;
        float targetHeight = canvasHeight;

        float aspect = (float) frontBitmap.getWidth() / frontBitmap.getHeight();

        // An image wider than the canvas is fitted by width, otherwise by height; e.g. a 2000x1500
        // image (aspect 1.333) on a 720x1280 canvas (0.5625) gets 720 by round(720 / 1.333) = 540.
        if (aspect > canvasWidth / canvasHeight) {
            targetWidth = canvasWidth;
            targetHeight = Math.round(canvasWidth / aspect);
        } else {
            targetHeight = canvasHeight;
            targetWidth = Math.round(canvasHeight * aspect);
        }
        AdLog.logDebug("TagBitmap", "IMAGE H->" + frontBitmap.getHeight() + "  IMAGE W->" + frontBitmap.getWidth());
        AdLog.logDebug("TagBitmap", "NEW H->" + targetHeight + " NEW W->" + targetWidth);
        float tempScale = canvasWidth / frontBitmap.getWidth();
        float tempHeight = canvasHeight / frontBitmap.getHeight();
        float newHeight = 0;
        float newWidth = 0;

        if (tempScale < canvasWidth) {

            newWidth = tempScale * frontBitmap.getWidth();
            newHeight = tempScale * frontBitmap.getHeight();

        } else if (tempHeight < canvasHeight) {

            newWidth = tempHeight * frontBitmap.getWidth();
            newHeight = tempHeight * frontBitmap.getHeight();

        }

        AdLog.logDebug("BitmapHeight", "New H->" + newHeight + "   New w->" + newWidth);

        // The background is the same image cover-cropped to the rounded canvas size and blurred,
        // so it fills the bars the fitted front image leaves.
        Bitmap backgroundBitmap = BitmapBlur.applyBlur(frontBitmap, Math.round(canvasWidth), Math.round(canvasHeight));
        int frontBitmapWidth = frontBitmap.getWidth();
        int frontBitmapHeight = frontBitmap.getHeight();

        // A null background gives 1, but the drawing block below is then skipped anyway.
        float backgroundBitmapAspect =
                backgroundBitmap != null ? (float) backgroundBitmap.getWidth() / backgroundBitmap.getHeight() : 1;

        // Width is rounded here while height stays a float until createBitmap rounds it, so both
        // match the background's rounded size.
        float createBitmapWidth = Math.round(canvasWidth);
        float createBitmapHeight = canvasHeight;

        AdLog.logDebug("BitmapHeight", "createBitmap H->" + Math.round(createBitmapHeight) + "  createBitmap w->" + Math.round(createBitmapWidth));

        // The output is always canvas-sized ARGB_8888 and transparent until drawn on.
        Bitmap resultBitmap = Bitmap.createBitmap(Math.round(createBitmapWidth), Math.round(createBitmapHeight), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(resultBitmap);
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            float scale;

            int left = 0;
            int top = 0;
            int right = backgroundBitmap.getWidth();
            int bottom = backgroundBitmap.getHeight();

            // The source rectangle is cut to the output's aspect ratio: a background whose ratio
            // is below aspectThreshold keeps its full width and a centred band of height,
            // otherwise its full height and a centred band of width; a 720x1280 background for a
            // 720x1280 output gives scale 1, top 0 and the whole bitmap.
            if (backgroundBitmapAspect < aspectThreshold) {
                scale = backgroundBitmap.getWidth() / createBitmapWidth;
                float scaledHeight = scale * createBitmapHeight;
                // Math.round yields an int, so the halving is integer division and an odd excess
                // loses half a pixel.
                top = Math.round(backgroundBitmap.getHeight() - scaledHeight) / 2;
                left = 0;
                right = backgroundBitmap.getWidth();
                bottom = (int) scaledHeight + top;

            } else {
                scale = backgroundBitmap.getHeight() / createBitmapHeight;
                float scaledWidth = scale * createBitmapWidth;
                left = Math.round(backgroundBitmap.getWidth() - scaledWidth) / 2;
                top = 0;
                right = (int) scaledWidth + left;
                bottom = backgroundBitmap.getHeight();
            }
            AdLog.logDebug("TagBitmap", " canvas.drawBitmap s");
            // The chosen source rectangle is stretched over the whole output.
            canvas.drawBitmap(backgroundBitmap, new Rect(left, top, right, bottom), new RectF(0, 0, createBitmapWidth, createBitmapHeight), null);
        }

        AdLog.logDebug("TagBitmap", " frontBitmap s");

        // The front image is resized to the fitted size and centred; in the 720x540 example x =
        // (720 - 720) / 2 = 0 and y = (1280 - 540) / 2 = 370.
        Bitmap scaledBitmap = scaleBitmap(frontBitmap, Math.round(targetWidth), Math.round(targetHeight));
        AdLog.logDebug("TagBitmap", " frontBitmap H->" + scaledBitmap.getHeight()+"  frontBitmap W->" + scaledBitmap.getWidth());
        float y = (canvasHeight - scaledBitmap.getHeight()) / 2;
        float x = (createBitmapWidth - scaledBitmap.getWidth()) / 2;
        Matrix matrix = new Matrix();
        matrix.setScale(x, y);
        AdLog.logDebug("TagBitmap", "height->" + canvasHeight + "   width->" + createBitmapWidth);
        AdLog.logDebug("TagBitmap", "X->" + x + "   Y->" + y);
        canvas.drawBitmap(scaledBitmap, x, y, null);
        // Only the resized copy is recycled; the returned bitmap stays usable.
        scaledBitmap.recycle();
        return resultBitmap;
    }

    /**
     * Crops the image at idx into a new JPEG or reuses an earlier file for the same URI; true
     * means a path was recorded in croppedPaths and recentItems, false means a failure.
     */
    public boolean cropImageAt(int idx) {

        // The temp folder is resolved once per run; startAutoCrop clears outputDir so the next run
        // resolves it again.
        if (outputDir == null) {
            outputDir = getTempDirPath();
        }

        OutputStream outputStream = null;
        currentImageUri = imageUris[idx];

        String outputPath = createOutputPath(idx);

        if (cropResults != null) {

            AdLog.logDebug("CPP", "Crop Path Siz = " + cropResults.size());
            AdLog.logDebug("CPP", "Crop idx = " + idx);
            for (int i = 0; i < cropResults.size(); i++) {

                AdLog.logDebug("saveCropResult", "mImagePath_AC = " + currentImageUri);
                AdLog.logDebug("saveCropResult", "getSelectionPath = " + ((Attachment) cropResults.get(i)).getUri());
                AdLog.logDebug("saveCropResult", "getCropPath = " + ((Attachment) cropResults.get(i)).getName());
                AdLog.logDebug("saveCropResult", "check = " + (currentImageUri == ((Attachment) cropResults.get(i)).getUri()));

                // Reuse an earlier crop of the same image instead of cropping it again.
                if (this.currentImageUri.toString().equalsIgnoreCase(((Attachment) cropResults.get(i)).getUri().toString())) {
                    // URIs match as strings ignoring case; a matching entry without a saved path
                    // is passed over, and the first match with one is copied back into recentItems
                    // so returnCropResults lists it again, with no new file written.
                    if (((Attachment) cropResults.get(i)).getName() != null) {
                        this.croppedPaths.add(((Attachment) cropResults.get(i)).getName());
                        MyApplication.recentItems.add((Attachment) cropResults.get(i));
                        return true;
                    }
                }
            }
        }

        try {
            // Decoding is downsampled toward the target size before compositing.
            Bitmap myResBmp = decodeRotatedBitmap(currentImageUri, targetWidth, targetHeight);
            Bitmap bmpCentreCrop = fitToCanvas(myResBmp, targetWidth, targetHeight);

            outputUri = toFileUri(outputPath);

            if (outputUri != null) {
                try {
                    outputStream = contentResolver.openOutputStream(outputUri);
                    if (outputStream != null) {
                        // Quality 100 is the JPEG quality setting.
                        bmpCentreCrop.compress(compressFormat, 100, outputStream);
                    }

                    croppedPaths.add(outputPath);
                    AdLog.logError("AutoCrop", "path : " + outputPath);
                    Attachment m = new Attachment();
                    m.setUri(currentImageUri);
                    m.setName(outputPath);
                    MyApplication.recentItems.add(m);
                    // The composed bitmap is recycled once written, as nothing uses it afterwards.
                    bmpCentreCrop.recycle();
                    return true;
                } catch (IOException exception) {
                    exception.printStackTrace();
                    return false;
                } finally {
                    // closeQuietly runs on success and on IOException alike, so the output stream
                    // is closed before the method returns.
                    closeQuietly(outputStream);
                }
            } else {
                AdLog.logError("tag", "not defined image url");
                return false;
            }
        } catch (Exception e) {


        }
        // Reached when the outer catch swallows any other exception, such as a failed decode, so
        // every failure ends as false without stopping CropThread.
        return false;
    }

    /**
     * An empty string only shows a toast and returns, so no thread starts and imageUris keeps its
     * previous value; a null string throws here.
     */
    public void splitImagePaths(String paths) {

        Uri[] urisArray;
        if (paths.equals("")) {
            Toast.makeText(this.context, "No Img Found", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // The backslash makes the separator's first character literal in the regex, e.g. a
            // separator of "|" splits "a|b" into two URIs; split drops trailing empty pieces.
            String[] strings = paths.split("\\" + MyApplication.pathSeparator);

            Uri[] newUris = new Uri[strings.length];

            for (int i = 0; i < strings.length; i++) {
                newUris[i] = Uri.parse(strings[i]);
            }

            urisArray = newUris;
        }

        imageUris = urisArray;
        allPaths = paths;
        // Earlier results move into cropResults before recentItems is cleared, so recentItems ends
        // up holding only this batch while old crops stay reusable.
        cropResults.addAll(MyApplication.recentItems);
        MyApplication.recentItems.clear();
        // Cropping runs off the calling thread, and this method returns at once.
        new CropThread().start();

    }

    /**
     * Resets the per-run fields before splitImagePaths starts the crop thread, which reads
     * context, contentResolver, the target size and croppedPaths, so this order must hold; the
     * width and height become the canvas size of every output file.
     */
    public void startAutoCrop(Context context, String paths, int targetWidth, int targetHeight) {
        this.context = context;
        contentResolver = context.getContentResolver();
        allPaths = "";
        outputUri = null;
        outputDir = null;
        croppedPaths = new ArrayList();
        application = MyApplication.getInstance();
        this.targetHeight = targetHeight;
        this.targetWidth = targetWidth;
        AdLog.logError("startAutoCrop", "w : " + targetWidth + "  h : " + targetHeight);
        AdLog.logError("startAutoCrop", "all_path : " + paths);
        splitImagePaths(paths);
    }

    /**
     * Runs on the crop thread: the layout and animation are loaded there, while creating and
     * showing the dialog is posted to the UI thread.
     */
    public void showLoadingDialog() {
        View view = ((Activity) context).getLayoutInflater().inflate(LayoutIds.loadingDialog, null);
        loadingText = view.findViewById(ViewIds.loadingText);
        rotateAnimation = AnimationUtils.loadAnimation(context, AnimRes.loadingAnimation);
        dialogBuilder = new AlertDialog.Builder(context, StyleIds.loadingDialogTheme);
        dialogBuilder.setView(view);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog = dialogBuilder.create();
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setCancelable(false);
                // -1 is Animation.INFINITE, so the animation repeats without end.
                rotateAnimation.setRepeatCount(-1);

                // The first label shows image 1 of imageUris.length; updateProgressText takes over
                // after each image.
                loadingText.setText("Loading Image 1/" + imageUris.length);
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        });
    }

    /**
     * Invoked on the UI thread by hideLoadingAndFinish.
     */
    public void finishCropping() {
        returnCropResults();
    }

    /**
     * Posts the label change to the UI thread, since it is called from CropThread.
     */
    public void updateProgressText(final String prg) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingText.setText("Loading Image.. " + prg);
            }
        });
    }

    public class CropThread extends Thread {
        @Override
        public void run() {
            super.run();
            showLoadingDialog();

            int totalImages = imageUris.length;

            for (int i = 0; i < totalImages; i++) {
                AdLog.logDebug("AAQQ", "Crop for = " + i);
                // The boolean result is ignored, so a failed image is skipped and the loop goes
                // on.
                cropImageAt(i);

                // i + 2 is the 1-based number of the next image; after index 0 of 3 images the
                // label reads 2/3.
                int idc = i + 2;
                String prg = idc + "/" + totalImages;
                AdLog.logDebug("AAQQ", "CropThread Prg = " + prg);
                updateProgressText(prg);
            }

            // Once every index is done, the dialog is closed and the results are handed on from
            // the UI thread.
            hideLoadingAndFinish();
        }
    }
}
