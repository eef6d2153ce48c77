/*
 * Takes an image path from the launching intent, lets the user crop it in a CropImageView, then
 * cuts the foreground out of the crop with the HMS ML Kit image segmentation analyzer and saves it
 * as PNG files. A crop tap saves the crop asynchronously, and onCropImageComplete starts
 * LoadImageTask, which loads a resized copy into CutPathHolder.sourceBitmap off the main thread
 * and then calls startSegmentation. A non-blank foreground goes through saveBitmap to
 * SaveCropTask. SaveCropTask trims and writes it, publishes the results to CutPathHolder and the
 * MyApplication singleton, starts SaveTempTask for an untrimmed copy and calls
 * showCropPhotoInterstitial. The onAdClosed handler of navigationCallback, which onCreate
 * registers with the application, opens or updates the Unity player screen, while the isProcessing
 * flag makes back presses do nothing during the work.
 */
package com.example.imagebackgroundremove.cropper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.example.imagebackgroundremove.activity.UnityPlayerActivity;
import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.overlay.GraphicOverlay;
import com.example.imagebackgroundremove.swipegallary.SwipeGallryMainActivity;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;
import com.unity3d.player.UnityPlayer;

import ads.mediation.AdCallbackListener;
import app.cutpath.CutPathHolder;
import dialog.LoadingDialog2;
import app.media.BitmapUtils;
import app.media2.Transfer;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.MenuIds;
import app.res.StringIds;
import app.res.ViewIds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Activity that lets the user crop an image and then cuts out its foreground
 * with the ML image segmentation analyzer.
 */
public class CropImageActivity extends AppCompatActivity
        implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener {

    /**
     * Selects which side of the preview's parent getCachedHeight and getCachedWidth read;
     * whichever value it has, getTargetSize ends up returning the parent's (width, height), as
     * traced there.
     */
    public boolean isLandscape;

    /**
     * Filled on the first getCachedWidth call and reused afterwards, so a later size change of the
     * preview's parent is not seen; cachedHeight works the same way.
     */
    public Integer cachedWidth;

    public Integer cachedHeight;

    public boolean isInitialized;

    /**
     * Built afresh by each startSegmentation run; onDestroy stops whichever analyzer this field
     * holds at that point.
     */
    public MLImageSegmentationAnalyzer segmentationAnalyzer;

    public ImageView previewImage;

    public Task analyzeTask;

    /**
     * Cut-out returned by the segmentation; SaveCropTask writes a trimmed copy and SaveTempTask
     * the full one, and onDestroy recycles it only if the field still holds it.
     */
    public Bitmap foregroundBitmap;

    public MLFrame mlFrame;

    /**
     * Trimmed foreground written by SaveCropTask and then exposed as CutPathHolder.croppedResult.
     */
    public Bitmap croppedBitmap;

    /**
     * PNG written by SaveCropTask; a null value tells SaveCropTask.onPostExecute that nothing was
     * saved, and SaveTempTask.onPostExecute publishes its path.
     */
    public File savedFile;

    /**
     * True from the crop tap until saving finishes or a failure path clears it; onBackPressed, and
     * through it the toolbar's up arrow, does nothing while it is set.
     */
    public boolean isProcessing = false;

    public Bitmap pendingBitmap;

    public Button cropButton;

    public RelativeLayout rootLayout;

    public ImageView backButton;

    /**
     * Raw "json" extra, passed on unchanged to the gallery in openGallery and to
     * UnityPlayerActivity in onAdClosed.
     */
    public String jsonData;

    /**
     * Chooses in onAdClosed between starting a new UnityPlayerActivity and updating the one Unity
     * reports as current; openGallery forwards it as well.
     */
    public boolean fromPreview = false;

    @Override
    public void onBackPressed() {
        if(!isProcessing) {
            openGallery();
        }
    }

    /** The crop image view library widget used in the activity */
    public CropImageView cropImageView;

    /** Persist URI image to crop URI if specific permissions are required */
    public Uri sourceUri;

    /** the options that were set for the crop image */
    public CropImageOptions cropOptions;

    /**
     * Created anew by each LoadImageTask.onPreExecute, so it stays null until the first crop
     * result arrives; the segmentation and save steps show and dismiss it.
     */
    public LoadingDialog2 loadingDialog;

    public Boolean hasSaved = false;
    public String outputDirName = "";

    /**
     * Parsed from the same "path" extra as sourceUri but kept apart, since SaveTempTask and
     * onAdClosed publish it as the original image.
     */
    public Uri originalUri = null;
    public GraphicOverlay graphicOverlay;
    /**
     * Raised by the crop tap and lowered after a successful save or a failed crop result.
     */
    public boolean isSavingInProgress = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_crop_image);

        isInitialized = false;
        MyApplication.getInstance().hideSystemUi(CropImageActivity.this);
        LinearLayout bannerAdContainer = findViewById(ViewIds.banner_container);
        // The banner view is held by the application singleton; removeAllViews empties the
        // container before it is added, and with no banner or no ad view the container is hidden
        // so it takes no space.
        if (MyApplication.getInstance().homeNativeBanner != null) {
            View bannerAdView = MyApplication.getInstance().homeNativeBanner.getAdView();
            if (bannerAdView != null) {
                bannerAdContainer.setVisibility(View.VISIBLE);
                bannerAdContainer.removeAllViews();
                bannerAdContainer.addView(bannerAdView);
            } else {
                bannerAdContainer.setVisibility(View.GONE);
            }
        } else {
            bannerAdContainer.setVisibility(View.GONE);
        }

        // Hands navigationCallback to the application; its onAdClosed holds the step that leaves
        // this screen after a successful cut.
        MyApplication.getInstance().cropPhotoCallback=navigationCallback;


        cropImageView = findViewById(ViewIds.crop_image_view);
        cropButton = findViewById(ViewIds.crop_button);
        backButton = findViewById(ViewIds.back_button);
        previewImage = findViewById(ViewIds.preview_image);
        rootLayout = findViewById(ViewIds.root_layout);
        graphicOverlay=findViewById(ViewIds.graphic_overlay);

        fromPreview = getIntent().getBooleanExtra("extra_from_preview", false);
        jsonData = getIntent().getStringExtra("json");

        // Uri.parse throws on a null string, so a launch without the "path" extra fails here; the
        // caller must always supply it.
        sourceUri = Uri.parse(getIntent().getStringExtra("path"));
        originalUri = Uri.parse(getIntent().getStringExtra("path"));
        // Options are built here rather than read from the intent, so every cropOptions check
        // below sees the values the CropImageOptions constructor sets.
        cropOptions = new CropImageOptions();

        cropImageView.setMultiTouchEnabled(false);
        // Loads off the main thread; the outcome reaches onSetImageUriComplete through the
        // listener that onStart attaches.
        cropImageView.setImageUriAsync(sourceUri);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            // A null or empty activityTitle falls back to the crop_title string resource.
            CharSequence title = (cropOptions != null && cropOptions.activityTitle != null && cropOptions.activityTitle.length() > 0)
                    ? cropOptions.activityTitle
                    : getResources().getString(StringIds.crop_title);
            ab.setTitle(title);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts crop taps on the application; onAdClosed resets the count to zero.
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                // Both flags go up before cropImage so back presses are ignored for the whole
                // asynchronous crop, load, segment and save chain.
                setSavingInProgress(CropImageActivity.this, true);
                setProcessing(CropImageActivity.this, true);
                cropImage();

            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();

        // Listeners live only between onStart and onStop, so the view has nothing to call into
        // while the activity is stopped.
        cropImageView.setOnSetImageUriCompleteListener(this);
        cropImageView.setOnCropImageCompleteListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();

        cropImageView.setOnSetImageUriCompleteListener(null);
        cropImageView.setOnCropImageCompleteListener(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items are removed or adjusted from cropOptions: both rotate items disappear when
        // rotation is off, the left one is made visible only with counter-rotation, and the flip
        // item goes when flipping is off.
        getMenuInflater().inflate(MenuIds.crop_image_menu, menu);

        if (!cropOptions.allowRotation) {
            menu.removeItem(ViewIds.crop_menu_rotate_left);
            menu.removeItem(ViewIds.crop_menu_rotate_right);
        } else if (cropOptions.allowCounterRotation) {
            MenuItem item = menu.findItem(ViewIds.crop_menu_rotate_left);
            item.setVisible(true);
        }

        if (!cropOptions.allowFlipping) {
            menu.removeItem(ViewIds.crop_menu_flip);
        }

        if (cropOptions.cropMenuTitle != null) {
            MenuItem item = menu.findItem(ViewIds.crop_menu_crop);
            item.setTitle(cropOptions.cropMenuTitle);
        }

        // cropIcon stays null unless a custom icon resource loads, which later decides whether the
        // crop item is tinted.
        Drawable cropIcon = null;
        try {
            if (cropOptions.cropMenuIcon != 0) {
                cropIcon = ContextCompat.getDrawable(this, cropOptions.cropMenuIcon);
                menu.findItem(ViewIds.crop_menu_crop).setIcon(cropIcon);
            }
        } catch (Exception e) {
            // A bad icon resource only logs; the menu still shows, with the item's own icon.
            Log.w("AIC", "Failed to read menu crop drawable", e);
        }

        // A colour of 0 means no tint; tintMenuItem skips items that were removed above or have no
        // icon.
        if (cropOptions.menuIconColor != 0) {
            tintMenuItem(menu, ViewIds.crop_menu_rotate_left, cropOptions.menuIconColor);
            tintMenuItem(menu, ViewIds.crop_menu_rotate_right, cropOptions.menuIconColor);
            tintMenuItem(menu, ViewIds.crop_menu_flip, cropOptions.menuIconColor);

            if (cropIcon != null) {
                tintMenuItem(menu, ViewIds.crop_menu_crop, cropOptions.menuIconColor);
            }
        }

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stopping releases the analyzer; an IOException here is only logged, as the activity is
        // being destroyed.
        if (segmentationAnalyzer != null) {
            try {
                segmentationAnalyzer.stop();
            } catch (IOException e) {
                Log.e("TAG", "Stop analyzer failed: " + e.getMessage());
            }
        }
        // Frees the resized source bitmap and the cut-out still held by foregroundBitmap.
        BitmapUtils.recycleBitmaps(CutPathHolder.sourceBitmap, foregroundBitmap);

        if (graphicOverlay != null) {
            // Clears the overlay's drawings and drops the reference so the view is not used after
            // destruction.
            graphicOverlay.clear();
            graphicOverlay = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.crop_menu_crop) {
            cropImage();
            return true;
        }
        if (item.getItemId() == ViewIds.crop_menu_rotate_left) {
            // Rotation is relative: with rotationDegrees of 90 the left item turns the image by
            // -90 and the right item by +90.
            rotateImage(-cropOptions.rotationDegrees);
            return true;
        }
        if (item.getItemId() == ViewIds.crop_menu_rotate_right) {
            rotateImage(cropOptions.rotationDegrees);
            return true;
        }
        if (item.getItemId() == ViewIds.crop_menu_flip_horizontally) {
            cropImageView.flipImageHorizontally();
            return true;
        }
        if (item.getItemId() == ViewIds.crop_menu_flip_vertically) {
            cropImageView.flipImageVertically();
            return true;
        }
        // The toolbar's up arrow behaves like back, so it is ignored while processing.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array, as when the request is cancelled, counts as a denial: the
        // user sees the message and is sent back to the gallery.
        if (requestCode == 201) {
            if (sourceUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cropImageView.setImageUriAsync(sourceUri);
            } else {
                Toast.makeText(this, getString(StringIds.permission_denied_message), Toast.LENGTH_LONG).show();
                openGallery();
            }
        }
        // This request code goes to CropHelper.onPermissionGranted whatever grantResults holds.
        if (requestCode == 2011) {
            CropHelper.onPermissionGranted(this);
        }
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        // Initial rectangle and rotation apply only after a successful load; a failed load is
        // ignored here, and a negative initialRotation leaves the image's own rotation.
        if (error == null) {
            if (cropOptions.initialCropRect != null) {
                cropImageView.setCropRect(cropOptions.initialCropRect);
            }
            if (cropOptions.initialRotation > -1) {
                cropImageView.setRotatedDegrees(cropOptions.initialRotation);
            }
        }
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropImageResult result) {
        try {
            // Clearing first makes startSegmentation's null check catch a failed load instead of
            // segmenting the previous image.
            CutPathHolder.sourceBitmap = null;
            // A null result URI throws here and lands in the catch below; the path is kept on the
            // application and later copied to imageUri by SaveTempTask.
            MyApplication.getInstance().cropResultPath = result.getUri().getPath();
            String[] originalImgPath = {result.getUri().getPath()};
            // Decoding runs off the main thread; LoadImageTask then starts segmentation back on
            // the main thread.
            new LoadImageTask().execute(originalImgPath);
        } catch (Exception e) {
            // A failed crop has no file: the screen is released so the user can crop again.
            setSavingInProgress(CropImageActivity.this, false);
            setProcessing(CropImageActivity.this, false);
            Toast.makeText(this, getString(StringIds.no_image_message), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Runs on LoadImageTask's background thread. The target is the preview parent's size doubled,
     * so a 1080 by 1920 parent asks loadRotatedBitmap for 2160 by 3840.
     */
    private void loadResizedImage(String originalImgPath) {
        try {
            isProcessing = true;
            Log.e("dana>originalImgPath", originalImgPath);

            // Removes drawings left from an earlier image.
            graphicOverlay.clear();

            Pair<Integer, Integer> size = getTargetSize();
            Bitmap resized = BitmapUtils.loadRotatedBitmap(this, originalImgPath, size.first * 2, size.second * 2);
            CutPathHolder.sourceBitmap = resized;

            Log.e("dana_", "resized image size width:" + resized.getWidth() + ",height: " + resized.getHeight());

        } catch (Exception e) {
            // On any failure it falls back to loadScaledBitmap with fixed 1080 and 1920 arguments;
            // if that throws too, the exception reaches doInBackground's catch and sourceBitmap
            // stays null, which startSegmentation reports. The flag cleared here is raised again
            // by startSegmentation when a bitmap exists.
            isProcessing = false;
            CutPathHolder.sourceBitmap = BitmapUtils.loadScaledBitmap(originalImgPath, 1080f, 1920f);
            Log.e("dana_", "EditBgActivity>catch:");

            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread from LoadImageTask.onPostExecute and needs
     * CutPathHolder.sourceBitmap; without it only a toast is shown.
     */
    private void startSegmentation() {
        if (!hasBitmap(CutPathHolder.sourceBitmap)) {
            Toast.makeText(this.getApplicationContext(), getString(StringIds.no_image_message), Toast.LENGTH_SHORT).show();
            return;
        }
        isProcessing = true;

        mlFrame = new MLFrame.Creator().setBitmap(CutPathHolder.sourceBitmap).create();

        MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
                .setAnalyzerType(0)
                .setExact(true)
                .setScene(2)
                .create();

        // A new analyzer is made for every run with the setting above and replaces any earlier one
        // in segmentationAnalyzer.
        segmentationAnalyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);

        // Analysis is asynchronous; the listeners attached below receive the result or the failure
        // on a later callback.
        analyzeTask = segmentationAnalyzer.asyncAnalyseFrame(mlFrame);

        analyzeTask.addOnSuccessListener(new OnSuccessListener<MLImageSegmentation>() {
            @Override
            public void onSuccess(MLImageSegmentation mlImageSegmentation) {
                // A null result or a null foreground both end in showLoadError with isProcessing
                // cleared.
                if (mlImageSegmentation != null) {
                    foregroundBitmap = mlImageSegmentation.getForeground();                                 //get Foreground bitmap
                    if (foregroundBitmap != null) {
                        Bitmap blankBitmap = null;
                        try {
                            // A newly created bitmap starts fully transparent, so sameAs below is
                            // true only when the segmentation found no visible pixel; if
                            // createBitmap throws, sameAs(null) returns false and the foreground
                            // is saved.
                            blankBitmap = Bitmap.createBitmap(foregroundBitmap.getWidth(), foregroundBitmap.getHeight(), foregroundBitmap.getConfig());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (foregroundBitmap.sameAs(blankBitmap)) {
                            // The isFinishing guard avoids touching the dialog of a closing
                            // window; the user stays on the crop screen and can try another crop.
                            if (!isFinishing() && loadingDialog.isShowing()) loadingDialog.dismiss();
                            setProcessing(CropImageActivity.this, false);
                            Toast.makeText(CropImageActivity.this, "Selected image not able to cut, For better result please select image having front face", Toast.LENGTH_LONG).show();
                        } else {
                            // LoadImageTask has normally shown the dialog already; it is shown
                            // again only if it was dismissed in between.
                            if (!isFinishing() && !loadingDialog.isShowing()) loadingDialog.show();
                            try {
                                saveBitmap(foregroundBitmap);
                            } catch (Exception e) {
                                // A failure to start the save releases the back button.
                                setProcessing(CropImageActivity.this, false);
                                e.printStackTrace();
                            }
                        }
                    } else {
                        setProcessing(CropImageActivity.this, false);
                        showLoadError();
                    }
                } else {
                    setProcessing(CropImageActivity.this, false);
                    showLoadError();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Any analyzer failure clears the flag and hides the dialog through showLoadError.
                setProcessing(CropImageActivity.this, false);
                showLoadError();
            }
        });
    }

    private boolean hasBitmap(Bitmap bitmap) {
        return bitmap != null;
    }

    /**
     * Both branches return the parent's (width, height): in portrait, cachedHeight holds the
     * parent width W and cachedWidth its height H, giving width = targetHeight = W and height =
     * targetWidth = H; in landscape the caches hold H and W and are picked straight.
     */
    private Pair<Integer, Integer> getTargetSize() {
        Integer targetHeight = getCachedHeight();
        Integer targetWidth = getCachedWidth();
        Integer width = isLandscape ? targetWidth : targetHeight;
        Integer height = isLandscape ? targetHeight : targetWidth;
        Log.i("TAG", "height:" + height + ",width:" + width);
        return new Pair<>(width, height);
    }

    /**
     * Reads the parent's size on the first call only; called before layout the size is 0, and that
     * 0 stays cached.
     */
    private Integer getCachedHeight() {
        if (cachedHeight == null) {
            if (isLandscape) {
                cachedHeight = ((View) previewImage.getParent()).getHeight();
            } else {
                cachedHeight = ((View) previewImage.getParent()).getWidth();
            }
        }
        return cachedHeight;
    }

    private Integer getCachedWidth() {
        if (cachedWidth == null) {
            if (isLandscape) {
                cachedWidth = ((View) previewImage.getParent()).getWidth();
            } else {
                cachedWidth = ((View) previewImage.getParent()).getHeight();
            }
        }
        return cachedWidth;
    }

    private void showLoadError() {
        // The dialog may still be null or already dismissed, hence the checks; the toast uses the
        // application context rather than the activity.
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        Toast.makeText(getApplicationContext(), getString(StringIds.segmentation_failed_message), Toast.LENGTH_SHORT).show();
    }

    /**
     * Execute crop image and save the result tou output uri.
     */
    public void cropImage() {
        // With noOutputImage set the activity ends at once with a null URI, no error and sample
        // size 1, so finishWithResult reports RESULT_OK.
        if (cropOptions.noOutputImage) {
            finishWithResult(null, null, 1);
        } else {
            Uri outputUri = getOutputUri();
            // The save is asynchronous; its result reaches onCropImageComplete through the
            // listener set in onStart.
            cropImageView.saveCroppedImageAsync(outputUri, cropOptions.outputCompressFormat, 100, 1500, 1500);
            File file = new File(outputUri.toString());
            MyApplication.croppedImagePath = file.getAbsolutePath();
            Log.e("sadkjasghgsadhda", ">>>" + outputUri);
            Log.e("sadkjasghgsadhda", "ur" + file.getAbsolutePath().toString());
            Log.e("sadkjasghgsadhda", "cr" + outputUri.getPath());
        }
    }

    /**
     * Get Android uri to save the cropped image into.<br>
     * Use the given in options or create a temp file.
     */
    public Uri getOutputUri() {
        // Uses the configured URI unless it is null or Uri.EMPTY; otherwise a temp file in the app
        // cache dir whose suffix follows the format, so PNG gives "cropped" plus random digits
        // plus ".png", and any format other than JPEG or PNG gets ".webp".
        Uri outputUri = cropOptions.outputUri;
        if (outputUri == null || outputUri.equals(Uri.EMPTY)) {
            try {
                String ext = cropOptions.outputCompressFormat == Bitmap.CompressFormat.JPEG ? ".jpg"
                        : cropOptions.outputCompressFormat == Bitmap.CompressFormat.PNG ? ".png" : ".webp";
                outputUri = Uri.fromFile(File.createTempFile("cropped", ext, getCacheDir()));
            } catch (IOException e) {
                // The IOException is wrapped unchecked, so it propagates out of cropImage to its
                // caller.
                throw new RuntimeException("Failed to create temp file for output image", e);
            }
        }
        return outputUri;
    }

    /**
     * Result with cropped image data or error if failed.
     */
    public void finishWithResult(Uri uri, Exception error, int sampleSize) {

        // Any error is reported with result code 204; the intent carries the crop geometry either
        // way, and finish ends the activity.
        setResult(error == null ? Activity.RESULT_OK : 204,
                buildResultIntent(uri, error, sampleSize));
        finish();
    }

    /**
     * Get result intent based on the activity result information.
     */
    public Intent buildResultIntent(Uri uri, Exception error, int sampleSize) {

        // Geometry is read from the view at call time: image URI, crop points and rectangle,
        // rotation and whole-image rectangle, plus the given output URI, error and sample size.
        CropHelper.CropActivityResult result = new CropHelper.CropActivityResult(
                cropImageView.getImageUri(),
                uri,
                error,
                cropImageView.getCropPoints(),
                cropImageView.getCropRect(),
                cropImageView.getRotatedDegrees(),
                cropImageView.getWholeImageRect(),
                sampleSize);
        Intent intent = new Intent();
        // All extras of the launching intent are copied into the result before the crop result is
        // added under "CROP_IMAGE_EXTRA_RESULT".
        intent.putExtras(getIntent());
        intent.putExtra("CROP_IMAGE_EXTRA_RESULT", result);
        return intent;
    }

    /**
     * Rotate the image in the crop image view.
     */
    public void rotateImage(int degrees) {
        cropImageView.rotateImage(degrees);
    }

    /**
     * Task to load the cropped image and then run the segmentation on it.
     */
    public class LoadImageTask extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new dialog is created per run on the main thread and stays up through segmentation
            // and saving.
            loadingDialog = new LoadingDialog2(CropImageActivity.this);
            loadingDialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                String originalImgPath = params[0];
                // Exceptions are swallowed so onPostExecute always runs; a failed load shows up
                // there as a null sourceBitmap.
                loadResizedImage(originalImgPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs back on the main thread; hasSaved is set right away, before the asynchronous
            // segmentation has reported.
            startSegmentation();
            hasSaved = true;
        }
    }

    public void saveBitmap(Bitmap mBitmap) {
        // Stored in a field because SaveCropTask takes no arguments and reads the bitmap from
        // there.
        pendingBitmap = mBitmap;
        new SaveCropTask().execute();
    }

    public class SaveCropTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // Cut-outs go to the CutPhotos folder under dcimCacheDir, which is also recorded in
            // CutPathHolder.saveDirPath; SaveTempTask later overwrites that field with its own
            // directory.
            String strFile = MyApplication.getInstance().dcimCacheDir + "/" + "CutPhotos";
            Log.i("TagDrip", "Save Path : " + strFile);
            CutPathHolder.saveDirPath = strFile;
            File dirTemp = new File(strFile);
            // Creates the parent of the folder, then the folder itself when missing, so the
            // FileOutputStream below has a directory to write into.
            dirTemp.getParentFile().mkdirs();

            File dirTemp2 = new File(MyApplication.getInstance().dcimCacheDir + "/" + "CutPhotos");
            if (!dirTemp2.exists()) {
                dirTemp2.mkdirs();
            }
            if (dirTemp2.canWrite()) {
                String dirPath = dirTemp2.getPath();
            }

            // Each cut-out gets a fixed prefix followed by the current time in milliseconds, so
            // saves made in different milliseconds never share a name.
            savedFile = new File(dirTemp2, "PixPoz_Auto_Cut_"
                    + String.format("%d.png", System.currentTimeMillis()));
            FileOutputStream out2;
            try {
                out2 = new FileOutputStream(savedFile);
                Log.e("savefinal_img", "s "+savedFile.toString());
                // Trimming drops the fully transparent margin so the saved PNG is only as large as
                // the cut-out.
                croppedBitmap = trimTransparentBorders(pendingBitmap);
                // Both sides must exceed 25 pixels: a 300 by 20 result is rejected with a toast
                // and no PNG data.
                if (croppedBitmap.getHeight() > 25 && croppedBitmap.getWidth() > 25) {
                    // The quality argument 100 makes no difference for PNG, which is lossless.
                    croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out2);
                    Log.e("savefinal_img", "se ");
                    out2.flush();
                    out2.close();
                    if (loadingDialog.isShowing()) loadingDialog.dismiss();
                    // Only the saving flag is lowered here; isProcessing is cleared in
                    // onPostExecute on the main thread.
                    setSavingInProgress(CropImageActivity.this, false);

                } else {
                    if (loadingDialog.isShowing()) loadingDialog.dismiss();
                    setProcessing(CropImageActivity.this, false);
                    // Toasts can only be shown from the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(CropImageActivity.this, "Selected image not able to cut, For better result please select image having front face", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // No file was written, so onPostExecute publishes nothing and stays here.
                    savedFile = null;
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The flag is cleared before the null check so back works again even when nothing was
            // saved.
            setProcessing(CropImageActivity.this, false);
            if (savedFile == null) {
                return;
            }
            // Publishes the trimmed bitmap and its file path for the following screens.
            CutPathHolder.croppedResult = croppedBitmap;
            CutPathHolder.cutPath = savedFile.toString();
            MyApplication.getInstance().isDebugFlag = true;
            MyApplication.getInstance().isEnabledFlag = true;
            hasSaved = true;
            // Order matters: SaveTempTask copies foregroundBitmap into its own field when it is
            // constructed, so it must be created before the field is nulled on the next line.
            new SaveTempTask().execute();
            // The task now owns the foreground, so onDestroy must not recycle it.
            foregroundBitmap = null;
            MyApplication.getInstance().showCropPhotoInterstitial(CropImageActivity.this);

        }
    }

    public class SaveTempTask extends AsyncTask<Void, Void, Void> {
        /**
         * Captured when the task is constructed on the main thread, so clearing foregroundBitmap
         * afterwards does not affect it.
         */
        private final Bitmap bitmap = foregroundBitmap;

        @Override
        protected Void doInBackground(Void... voids) {
            File sdCard = Environment.getExternalStorageDirectory();
            // The untrimmed copy goes to the .temp folder under cacheDir with a
            // millisecond-timestamp name, and that folder now replaces CutPathHolder.saveDirPath.
            String strFile = MyApplication.getInstance().cacheDir + "/.temp";
            Log.i("TagDrip", "Save Path : " + strFile);
            CutPathHolder.saveDirPath = strFile;
            File dirTemp = new File(strFile);
            dirTemp.getParentFile().mkdirs();
            File dirTemp2 = new File(MyApplication.getInstance().cacheDir + "/.temp");
            // Asks the media scanner to index the root of external storage; the result is only
            // logged.
            scanImageFile(sdCard.getAbsolutePath());
            if (!dirTemp2.exists()) {
                dirTemp2.mkdirs();
            }
            if (dirTemp2.canWrite()) {
                String dirPath = dirTemp2.getPath();
            }
            MyApplication.getInstance().tempOutputFile = new File(dirTemp2, String.format("%d.png", System.currentTimeMillis()));
            FileOutputStream out2;
            try {
                out2 = new FileOutputStream(MyApplication.getInstance().tempOutputFile);
                // Unlike SaveCropTask, this writes the full, untrimmed foreground and has no size
                // check.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out2);
                Log.e("savefinal_img_t", "se ");
                out2.flush();
                out2.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Erase in the editor opens the eraser on the cropped photo and this untrimmed cut-out
            // (one frame); its Done writes over the saved cut-out.
            CutPathHolder.selectedImage = getOriginalUri(CropImageActivity.this).toString();
            // savedFile is non-null here because SaveCropTask.onPostExecute only starts this task
            // after its null check; originalUri is set in onCreate.
            CutPathHolder.imagePath = savedFile.toString();
            // imageUri receives the cropped photo path stored in onCropImageComplete, and
            // cropImageUri the untrimmed PNG written by doInBackground.
            MyApplication.getInstance().imageUri = MyApplication.getInstance().cropResultPath;
            MyApplication.getInstance().cropImageUri = MyApplication.getInstance().tempOutputFile.getPath();
        }
    }

    /**
     * Hands a single path to MediaScannerConnection; the completion callback only logs the scanned
     * path.
     */
    public final void scanImageFile(String path) {


        MediaScannerConnection.scanFile(this, new String[]{path},
                null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.d("scan>>", "Finished scanning " + path);
                    }
                });
    }

    // Crops away the fully transparent border around the bitmap's content
    public Bitmap trimTransparentBorders(Bitmap bitmap) {
        // Starts from the full size, so a bitmap with no visible pixel keeps left 0, top 0, right
        // width and bottom height and comes back as a full-size copy.
        int right = bitmap.getWidth();
        int bottom = bitmap.getHeight();

        // One int per pixel in row-major order, indexed as width * y + x; a 1000 by 2000 bitmap
        // needs 2,000,000 ints, about 8 MB.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

        int top = 0;
        int left = 0;

        // Find the left edge
        findLeft:
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Color.TRANSPARENT is 0, so only pixels with all four channels zero count as
                // empty; a pixel with zero alpha but some colour bits stops the scan.
                if (pixels[bitmap.getWidth() * y + x] != Color.TRANSPARENT) {
                    left = x;
                    break findLeft;
                }
            }
        }

        // Find the top edge
        findTop:
        for (int y = 0; y < bitmap.getHeight(); y++) {
            // Columns left of left are known to be empty, so the top scan starts there; the right
            // and bottom scans likewise stop at left and top.
            for (int x = left; x < bitmap.getWidth(); x++) {
                if (pixels[bitmap.getWidth() * y + x] != Color.TRANSPARENT) {
                    top = y;
                    break findTop;
                }
            }
        }

        // Find the right edge
        findRight:
        for (int x = bitmap.getWidth() - 1; x >= left; x--) {
            for (int y = bitmap.getHeight() - 1; y >= top; y--) {
                if (pixels[bitmap.getWidth() * y + x] != Color.TRANSPARENT) {
                    right = x;
                    break findRight;
                }
            }
        }

        // Find the bottom edge
        findBottom:
        for (int y = bitmap.getHeight() - 1; y >= top; y--) {
            for (int x = bitmap.getWidth() - 1; x >= left; x--) {
                if (pixels[bitmap.getWidth() * y + x] != Color.TRANSPARENT) {
                    bottom = y;
                    break findBottom;
                }
            }
        }
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    public final void tintMenuItem(Menu menu, int id, int color) {
        // Items removed in onCreateOptionsMenu, or without an icon, are skipped silently.
        MenuItem item = menu.findItem(id);
        if (item == null) {
            return;
        }

        Drawable drawable = item.getIcon();
        if (drawable == null) {
            return;
        }

        try {
            // mutate gives this icon its own drawable state, so the colour filter does not spread
            // to other users of the same resource.
            drawable.mutate();
            // SRC_ATOP paints the colour only where the icon is opaque, keeping its shape.
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            item.setIcon(drawable);
        } catch (Exception e) {
            Log.w("AIC", "Failed to update menu item color", e);
        }
    }

    public void openGallery() {
        // CLEAR_TOP reuses a gallery already in the back stack and closes screens above it; the
        // preview flag and json are forwarded, then this activity finishes.
        startActivity(new Intent(this, SwipeGallryMainActivity.class)
                .putExtra("isFromBackPress", true)
                .putExtra("NoOfImages", 1)
                .putExtra("isFrom", true)
                .putExtra("extra_from_preview", fromPreview)
                .putExtra("json", jsonData)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }

    /**
     * Static accessors used from the inner and anonymous classes; the two setters return the value
     * they store.
     */
    private static Uri getOriginalUri(CropImageActivity cropImageActivity) {
        return cropImageActivity.originalUri;
    }

    private static boolean setSavingInProgress(CropImageActivity cropImageActivity, boolean z) {
        cropImageActivity.isSavingInProgress = z;
        return z;
    }

    private static boolean setProcessing(CropImageActivity cropImageActivity, boolean z) {
        cropImageActivity.isProcessing = z;
        return z;
    }

    /**
     * Only onAdClosed acts; the other callbacks are left empty.
     */
    public AdCallbackListener navigationCallback = new AdCallbackListener() {
        @Override
        public void onAdLoaded() {

        }

        @Override
        public void onAdClosed() {
            // Resets the crop-tap counter and replaces the application's list with a single
            // Transfer for the original image.
            MyApplication.getInstance().themeClickCount = 0;
            MyApplication.getInstance().getOgList().clear();
            if (getOriginalUri(CropImageActivity.this) != null) {
                Transfer source = new Transfer();
                source.setSource(getOriginalUri(CropImageActivity.this));
                MyApplication.getInstance().addOgItem(source);
                Log.i("TagImage", "done click ");
            }

            // Without the preview flag a new UnityPlayerActivity is started with the cut-out path
            // and the json; with it, the running Unity activity is updated in place.
            if (!fromPreview) {
                MyApplication.getInstance().lastStatus = "1";
                Intent nIntent = new Intent(CropImageActivity.this, UnityPlayerActivity.class);
                nIntent.putExtra("cutPath", CutPathHolder.cutPath);
                nIntent.putExtra("json", jsonData);
                startActivity(nIntent);
                finish();
            } else {
                MyApplication.getInstance().lastStatus = "1";
                Activity activity = UnityPlayer.currentActivity;
                if (activity != null) {
                    // The instanceof check guards the casts, since UnityPlayer.currentActivity is
                    // typed as a plain Activity.
                    if (activity instanceof UnityPlayerActivity) {
                        ((UnityPlayerActivity) UnityPlayer.currentActivity).cutPath = CutPathHolder.cutPath;
                        ((UnityPlayerActivity) UnityPlayer.currentActivity).resetCutImage();
                        ((UnityPlayerActivity) UnityPlayer.currentActivity).flipButton.setImageResource(DrawableRes.flip_button_icon);
                    }
                }

                // UnitySendMessage calls LoadNewCropImages on the Unity object SelectCropImage
                // with the cut-out path, whether or not the activity update above ran.
                UnityPlayer.UnitySendMessage("SelectCropImage", "LoadNewCropImages", CutPathHolder.cutPath);
                finish();
            }
        }

        @Override
        public void onAdFailed() {

        }

        @Override
        public void onAdShown() {

        }
    };
}
