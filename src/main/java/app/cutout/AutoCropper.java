/*
 * Turns a separator-joined list of image URIs into fixed-size JPEG files and hands their paths to
 * a Unity player screen. startAutoCrop must run first, because it sets the context, the shared
 * resolver, the target size and the loading sheet. setImagePaths then parses the URIs and starts
 * CropThread. That thread runs cropImageAt for each index in order, then posts dismissAndFinish to
 * the UI thread. openUnityEditor finally builds its JSON from MyApplication.recentItems, which
 * cropImageAt refills with one entry per image.
 */
package app.cutout;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.imageutil.BitmapBlur;
import app.imageutil.ExifReader;
import app.imageutil.ExifSetup;
import app.cutpath.CutPathHolder;
import app.media.FilePathResolver;
import app.media2.Attachment;
import app.res.AnimRes;
import app.res.LayoutIds;
import app.res.StyleIds;
import app.res.ViewIds;

import com.example.imagebackgroundremove.activity.UnityPlayerActivity;
import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.fullscreenunityplayer.activity.FullScreenUnityPlayerActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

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
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoCropper {
    /**
     * Static, so every instance shares the resolver of whichever context last called
     * startAutoCrop; the crop thread reads and writes files through it.
     */
    public static ContentResolver contentResolver;
    public Uri outputUri;
    public Uri currentImageUri;
    public ArrayList croppedPaths;
    public Uri[] imageUris;
    public String imagePathsString;
    public final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    public String cropDirPath;
    public BottomSheetDialog dialog;
    public Animation rotateAnimation;
    public TextView progressText;
    public Button cancelButton;
    public Context context;
    /**
     * Ratio that cropBitmapToFill compares the blurred background against; it stays 1 unless set
     * from outside this class.
     */
    public float aspectRatio = 1f;
    /**
     * Defaults only; startAutoCrop overwrites both with the caller's size before any crop runs.
     */
    public int cropHeight = 1280, cropWidth = 720;

    /**
     * Attachments carried over from the previous run's recentItems; cropImageAt looks each image
     * URI up here to reuse an existing crop path instead of decoding again.
     */
    public ArrayList selectionItems = new ArrayList();

    static {
        // Class loading needs the application instance: if it is null, requireNonNull throws
        // during static initialisation and the class cannot be used.
        MyApplication myApplication = MyApplication.getInstance();
        Objects.requireNonNull(myApplication);
        tempDirName =  "CropTempImg";
    }
    public static final String tempDirName;

    /**
     * Returns a power-of-two decode factor, doubling it while half of each source side divided by
     * the factor still meets the request. For example, take a 3000x4000 source and a 720x1280
     * request. The halves are 1500 and 2000, so factor 1 passes and becomes 2. Then 2000/2=1000 is
     * below 1280, so 2 is returned and the decode is 1500x2000. A source no larger than the
     * request on both sides returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            int halfHeight = height / 2;
            int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Swallows any Throwable from close, so a failed close after a write cannot change
     * cropImageAt's result.
     */
    public void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }



    public static Uri getFileUri(String str) {
        return Uri.fromFile(new File(str));
    }

    /**
     * Opens the URI anew for each pass because decoding consumes the stream. A bounds-only decode
     * fills outWidth and outHeight, calculateInSampleSize picks the factor, and the second decode
     * yields the sampled pixels. EXIF comes from a third stream on API 24 and up, or from a
     * resolved file path below that. Returns null if a stream cannot be opened or EXIF reading
     * throws IOException.
     */
    public Bitmap decodeScaledBitmap(Uri imageUri, int reqWidth, int reqHeight) {
        try {
            InputStream inputStream = contentResolver.openInputStream(imageUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            InputStream inputStream2 = contentResolver.openInputStream(imageUri);

            Bitmap bitmap = BitmapFactory.decodeStream(inputStream2, null, options);


            ExifInterface exif;
            if (Build.VERSION.SDK_INT >= 24) {
                ExifSetup.setup();
                exif = ExifReader.readExif(contentResolver.openInputStream(imageUri));
            } else {
                String val = FilePathResolver.getPath(context, imageUri);
                exif = new ExifInterface(val);
            }


            // Standard EXIF values: 6 needs a 90° clockwise turn, 3 needs 180° and 8 needs 270°;
            // 1, the default when the tag is absent, and any other value leave the matrix as
            // identity.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            Matrix matrix = new Matrix();

            if (orientation == 6) {
                matrix.postRotate(90);
            } else if (orientation == 3) {
                matrix.postRotate(180);
            } else if (orientation == 8) {
                matrix.postRotate(270);
            }

            inputStream2.close();
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (FileNotFoundException e) {
            AdLog.logError("", "ERR " + e);
        } catch (IOException e) {
            AdLog.logError("", "ERR " + e);
        }
        return null;
    }

    public boolean unityLaunched = false;

    public String json;


    /**
     * Does nothing unless recentItems holds at least one entry. Builds text such as
     * {"imagesPath":["a.jpg"],"videoSize":0}, skipping null names, and stores it in
     * CutPathHolder.cutPath. It then sets lastStatus to "1" and, while unityLaunched is false,
     * starts UnityPlayerActivity with that text, the startAutoCrop json and isFromGallery=true.
     */
    public final void openUnityEditor() {
        if (MyApplication.recentItems.size()  != 0) {
            JSONObject jsonObject = new JSONObject();
            JSONArray imagesPath = new JSONArray();

            try {
                AdLog.logDebug("CPP", "Crop Path Siz = " + new Gson().toJson(MyApplication.recentItems));

                for (int i = 0; i < MyApplication.recentItems.size(); i++) {
                    if (MyApplication.recentItems.get(i).getName() != null)
                        imagesPath.put(MyApplication.recentItems.get(i).getName());
                }
                jsonObject.put("imagesPath", imagesPath);
                jsonObject.put("videoSize", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AdLog.logDebug("Theme", "Path : " + jsonObject.toString());
            CutPathHolder.cutPath = jsonObject.toString();

            AdLog.logDebug("TagPath", "Img->" + null);

            AdLog.logError("LoadThemeFromStorage", "autoCrop finish");

            MyApplication.getInstance().lastStatus = "1";
            try {
                if (!unityLaunched) {
                    if ((FullScreenUnityPlayerActivity) context != null) {
                        Intent intent = new Intent(context, UnityPlayerActivity.class);
                        intent.putExtra("cutPath", jsonObject.toString());
                        intent.putExtra("json", json);
                        intent.putExtra("isFromGallery", true);
                        context.startActivity(intent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called from the crop thread; the dismissal and onCropFinished are posted to the UI thread,
     * so openUnityEditor's startActivity runs there too.
     */
    public void dismissAndFinish() {
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

                onCropFinished();
            }
        });
    }

    /**
     * Cache root plus CropTempImg with a trailing separator, created on first use;
     * createOutputFileName appends names directly, so the separator must stay.
     */
    public final String getCropDirectory() {
        String str = getRootDirectory() + tempDirName + File.separator;
        File f = new File(str);
        if (!f.exists())
            f.mkdirs();

        return str;
    }

    /**
     * Yields cropDirPath + timestamp + "_" + num + "_.jpg"; index 2 ends in _2_.jpg, so images
     * handled within the same second still get distinct names.
     */
    public String createOutputFileName(int num) {
        return cropDirPath + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_" + num + "_" + ".jpg";
    }

    public final String getRootDirectory() {
        String saveDirectory = MyApplication.getInstance().cacheDir.getAbsolutePath() + File.separator;
        File f = new File(saveDirectory);
        if (!f.exists()) {
            f.mkdirs();
        }

        return saveDirectory;
    }

    /**
     * Scales each axis independently to the exact size, so proportions change unless the caller
     * passes matching ones; filter=false samples without smoothing.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        Matrix m = new Matrix();
        m.setScale((float) wantedWidth / bitmap.getWidth(), (float) wantedHeight / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
    }

    /**
     * Fills a width x height canvas with a blurred copy cropped to the target proportions, then
     * centres the sharp image scaled to fit inside it. For example, a 1500x2000 bitmap (ratio
     * 0.75) going into 720x1280 (0.5625) is the wider one. So newWidth=720 and
     * newHeight=round(720/0.75)=960, leaving 160-pixel bands above and below. The input bitmap is
     * not recycled here.
     */
    public Bitmap cropBitmapToFill(Bitmap bmp, float width, float height) {

        float newHeight = 0.0f, newWidth = 0.0f;

        if (((float) bmp.getWidth() / bmp.getHeight()) > width / height) {
            newHeight = Math.round(width / ((float) bmp.getWidth() / bmp.getHeight()));
            newWidth = width;
        } else {
            newWidth = Math.round(((float) bmp.getWidth() / bmp.getHeight()) * height);
            newHeight = height;
        }
        AdLog.logDebug("TagBitmap", "IMAGE H->" + bmp.getHeight() + "  IMAGE W->" + bmp.getWidth());
        AdLog.logDebug("TagBitmap", "NEW H->" + newHeight + " NEW W->" + newWidth);

        float scaleX = width / (float) bmp.getWidth();
        float scaleY = height / (float) bmp.getHeight();


        float newH = 0, newW = 0;

        if (scaleX < width) {
            newW = (float) bmp.getWidth() * scaleX;
            newH = (float) bmp.getHeight() * scaleX;
        } else if (scaleY < height) {
            newW = (float) bmp.getWidth() * scaleY;
            newH = (float) bmp.getHeight() * scaleY;
        }


        AdLog.logDebug("BitmapHeight", "New H->" + newH + "   New w->" + newW);


        // The blur may return null; the canvas then stays transparent behind the foreground.
        Bitmap background = BitmapBlur.applyBlur(bmp, Math.round(width), Math.round(height));
        int backgroundWidth = bmp.getWidth();
        int backgroundHeigth = bmp.getHeight();
        float backgroundRatio = 1f;
        Bitmap newBitmap = null;
        if (background != null) {
            backgroundRatio = (float) background.getWidth() / (float) background.getHeight();
        }

        // the canvas works with a whole-pixel width from here on
        width = Math.round(width);

        AdLog.logDebug("BitmapHeight", "createBitmap H->" + Math.round(height) + "  createBitmap w->" + Math.round(width));
        newBitmap = Bitmap.createBitmap(Math.round(width), Math.round(height), Bitmap.Config.ARGB_8888);


        Canvas canvas = new Canvas(newBitmap);


        if (background != null && !background.isRecycled()) {
            int left = 0, top = 0, right = background.getWidth(), bottom = background.getHeight();
            // Cuts a source rectangle of the target's width:height from the blur. For a 1000x1000
            // background and a 720x1280 target, ratio 1 is not below 1, so the sides are trimmed.
            // The kept width is 1000/1280*720=562.5, and left=round(437.5)=438, halved by integer
            // division to 219. That gives right=219+562=781, top 0 and bottom 1000.
            if (backgroundRatio < this.aspectRatio) {
                left = 0;
                right = background.getWidth();
                top = Math.round(background.getHeight() - (background.getWidth() / width) * height) / 2;
                bottom = (int) ((background.getWidth() / width) * height);
                bottom = top + bottom;
            } else {
                top = 0;
                left = Math.round(background.getWidth() - (background.getHeight() / height) * width) / 2;
                right = (int) ((background.getHeight() / height) * width);
                right = left + right;
            }
            AdLog.logDebug("TagBitmap", " canvas.drawBitmap s");
            canvas.drawBitmap(background, new Rect(left, top, right, bottom),
                    new RectF(0, 0, width, height), null);
        }


        AdLog.logDebug("TagBitmap", " frontBitmap s");
        Bitmap frontBitmap = scaleBitmap(bmp, Math.round(newWidth),
                Math.round(newHeight));

        AdLog.logDebug("TagBitmap", " frontBitmap H->" + frontBitmap.getHeight() + "  frontBitmap W->" + frontBitmap.getWidth());
        // Centre offsets; with the 720x960 example foreground on 720x1280, x=0 and y=160.
        float x = (float) (width - frontBitmap.getWidth()) / 2;
        float y = (float) (height - frontBitmap.getHeight()) / 2;

        Matrix matrix = new Matrix();
        matrix.setScale(x, y);
        AdLog.logDebug("TagBitmap", "height->" + height + "   width->" + width);
        AdLog.logDebug("TagBitmap", "X->" + x + "   Y->" + y);
        canvas.drawBitmap(frontBitmap, x, y, null);
        frontBitmap.recycle();
        return newBitmap;
    }

    /**
     * Returns true once an output path is recorded and false on any exception, including a null
     * decode failing inside cropBitmapToFill. A URI equal, ignoring case, to a selectionItems
     * entry with a non-null name reuses that entry without decoding. Otherwise the image is
     * written as a quality-100 JPEG into cropDirPath, and a new Attachment pairing the source URI
     * with the file path is appended to recentItems.
     */
    public boolean cropImageAt(int index) {
        // Resolved once per run, because startAutoCrop resets it to null.
        cropDirPath = cropDirPath == null ? getCropDirectory() : cropDirPath;
        currentImageUri = imageUris[index];

        String outPath = createOutputFileName(index);

        if (selectionItems != null)
            for (int i = 0; i < selectionItems.size(); i++) {
                AdLog.logDebug("saveCropResult", "mImagePath_AC = " + currentImageUri);
                AdLog.logDebug("saveCropResult", "getSelectionPath = " + ((Attachment) selectionItems.get(i)).getUri());
                AdLog.logDebug("saveCropResult", "getCropPath = " + ((Attachment) selectionItems.get(i)).getName());
                AdLog.logDebug("saveCropResult", "check = " + (currentImageUri == ((Attachment) selectionItems.get(i)).getUri()));
                if (currentImageUri.toString().equalsIgnoreCase(((Attachment) selectionItems.get(i)).getUri().toString())) {
                    if (((Attachment) selectionItems.get(i)).getName() != null) {
                        croppedPaths.add(((Attachment) selectionItems.get(i)).getName());
                        MyApplication.recentItems.add(((Attachment) selectionItems.get(i)));
                        return true;
                    }
                }
            }

        OutputStream outputStream = null;
        try {
            Bitmap scaledBitmap = decodeScaledBitmap(this.currentImageUri, cropWidth, cropHeight);
            scaledBitmap = cropBitmapToFill(scaledBitmap, cropWidth, cropHeight);

            this.outputUri = getFileUri(outPath);
            if (this.outputUri != null) {
                try {
                    outputStream = contentResolver.openOutputStream(this.outputUri);
                    if (outputStream != null)
                        scaledBitmap.compress(this.compressFormat, 100, outputStream);


                    croppedPaths.add(outPath);
                    AdLog.logError("AutoCrop", "path : " + outPath);
                    Attachment imageItem = new Attachment();
                    imageItem.setUri(currentImageUri);
                    imageItem.setName(outPath);
                    MyApplication.recentItems.add(imageItem);
                    scaledBitmap.recycle();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                } finally {
                    closeQuietly(outputStream);
                }
                return true;
            }
            AdLog.logError("tag", "not defined image url");
            return false;
        } catch (Exception e) {
            return false;
        }
    }




    /**
     * An empty string only shows a toast: nothing is parsed, no thread starts and onCropFinished
     * never runs. The separator gets a backslash prefix so the regex split treats it as a literal
     * character.
     */
    public void setImagePaths(String allImagePaths) {
        if( allImagePaths.equals("") ) {
            Toast.makeText(context, "No Img Found", Toast.LENGTH_SHORT).show();
            return;
        }

        final String[] strArray = allImagePaths.split("\\" + MyApplication.pathSeparator);

        this.imageUris = new Uri[strArray.length];
        for (int i = 0; i < strArray.length; i++) {
            this.imageUris[i] = Uri.parse(strArray[i]);
        }
        this.imagePathsString = allImagePaths;

        // Previous results move into selectionItems for reuse, and recentItems is emptied so
        // cropImageAt rebuilds it in image order for openUnityEditor.
        this.selectionItems.addAll(MyApplication.recentItems);
        MyApplication.recentItems.clear();


        new CropThread().start();
    }

    public MyApplication application;

    /**
     * Resets per-run state, stores the size and json, and builds the loading sheet before
     * setImagePaths starts the background crop. The context must be an Activity, since later steps
     * cast it for runOnUiThread.
     */
    public void startAutoCrop(Context activity, String allImagesPath, int width, int height, String json) {
        context = activity;
        this.json = json;
        contentResolver = context.getContentResolver();

        imagePathsString = "";
        outputUri = null;
        cropDirPath = null;
        croppedPaths = new ArrayList<String>();
        application = MyApplication.getInstance();

        cropHeight = height;
        cropWidth = width;

        AdLog.logError("startAutoCrop", "w : " + width + "  h : " + height);
        AdLog.logError("startAutoCrop", "all_path : " + allImagesPath);


        dialog = new BottomSheetDialog(context, StyleIds.SheetDialog);
        dialog.setContentView(LayoutIds.dialog_loading);
        setImagePaths(allImagesPath);
    }

    /**
     * Runs on CropThread: view lookups and the click listener are set there, while configuring and
     * showing the sheet is posted to the UI thread.
     */
    public void setupProgressUi() {
        progressText = dialog.findViewById(ViewIds.textLoading);
        cancelButton = dialog.findViewById(ViewIds.buttonClose);
        rotateAnimation = AnimationUtils.loadAnimation(context, AnimRes.rotate_img);

        ProgressBar progressBar = dialog.findViewById(ViewIds.progressBar);
        progressBar.setVisibility(View.VISIBLE);


        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                dialog.setCancelable(false);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                progressText.setText("Loading Image 1/" + imageUris.length);

                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }

        });

        // Closing only dismisses the sheet and bumps themeClickCount; the loop keeps running and
        // dismissAndFinish still calls onCropFinished.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyApplication.getInstance().themeClickCount++;
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });

    }

    /**
     * Worker for one run: it prepares the sheet, crops every URI in array order without checking
     * each result, and posts progress after each one.
     */
    public class CropThread extends Thread {
        public CropThread() {
        }

        @Override
        public void run() {
            super.run();

            setupProgressUi();

            for (int i = 0, l = AutoCropper.this.imageUris.length; i < l; i++) {

                AdLog.logDebug("AAQQ", "Crop for = " + i);

                AutoCropper.this.cropImageAt(i);
                String prg = (i + 2) + "/" + l;
                AdLog.logDebug("AAQQ", "CropThread Prg = " + prg);
                AutoCropper.this.updateProgress(prg);


            }

            dismissAndFinish();

        }


    }

    public void onCropFinished() {
        openUnityEditor();
    }

    public void updateProgress(final String prg) {
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                progressText.setText("Loading Image.. " + prg);
            }
        });
    }
}
