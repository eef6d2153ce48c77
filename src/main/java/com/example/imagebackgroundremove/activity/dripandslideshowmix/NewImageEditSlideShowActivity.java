/*
 * Walks the user through cropping each image of the application's pending list in turn, and for
 * chosen positions also cuts the background out of the cropped result. The Done button saves the
 * current crop as a JPEG to the path held in the item's name. onCropImageComplete then advances
 * with loadNextImage, ends the screen, or starts LoadImageTask, which scales the cropped file into
 * CutPathHolder.sourceBitmap and hands it to runSegmentation. A non-empty foreground from the HMS
 * segmentation analyzer goes to SaveImageTask, which writes it as a PNG, records it in
 * MyApplication.recentItems and then advances or finishes. The processing flag is shared by all
 * these steps and makes the back button do nothing while a load, crop or cut is under way.
 */
package com.example.imagebackgroundremove.activity.dripandslideshowmix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.cropper.CropImageView;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;

import app.media.BitmapUtils;
import app.media2.Attachment;
import app.adapter2.SlideShowAdapter;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import util.AdPrefs;
import ads.BannerAdView;
import app.cutpath.CutPathHolder;
import dialog.LoadingDialog2;
import listener.OnSegmentationFailureListener;
import listener.OnSegmentationSuccessListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class NewImageEditSlideShowActivity extends AppCompatActivity implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener {

    ImageView imageView;
    private CropImageView cropView;
    /**
     * Read from the "width" and "height" extras with a default of 1; used both as the crop aspect
     * ratio and as the requested output size when the crop is saved.
     */
    private int cropWidth, cropHeight;

    boolean isPortrait;
    /**
     * Filled lazily by getTargetWidth and getTargetHeight and kept from then on; null until first
     * read.
     */
    Integer targetHeight, targetWidth;
    /**
     * Created and shown by LoadImageTask.onPreExecute, so the segmentation and save steps that
     * read it only run after that task has started.
     */
    public LoadingDialog2 loadingDialog;

    SlideShowAdapter imageAdapter;
    /**
     * init swaps this for the application's pendingList reference, so the adapter's list and this
     * one are the same object.
     */
    public ArrayList<Attachment> imageItems = new ArrayList<>();
    /**
     * Set by loadAdptiveBanner when the banner method is not "0"; onResume then attaches the
     * application's shared banner view.
     */
    boolean bannerPending;
    private FrameLayout bannerContainer;

    // Declare the analyzer instance.
    private MLImageSegmentationAnalyzer segmentationAnalyzer;
    // Define the detection frame.
    private MLFrame segmentationFrame;
    // Foreground bitmap returned by the segmentation.
    private Bitmap foregroundBitmap;
    /**
     * Published as CutPathHolder.resultBitmap once a save succeeds.
     */
    private Bitmap croppedBitmap;

    private String destPath;
    private String imagePath;
    private RecyclerView recyclerView;
    private Button doneButton;
    /**
     * Position in imageItems of the image now shown in the crop view; starts from the "pos" extra
     * and moves forward only through loadNextImage or reloadImage.
     */
    private int currentIndex = 0;

    private Boolean saveCompleted = false;
    /**
     * Set only when the last item needs its background cut, so SaveImageTask finishes the screen
     * instead of advancing past the end.
     */
    private boolean finishAfterSave = false;
    private File editedFile;
    /**
     * Foreground handed from the segmentation callback to SaveImageTask through saveEditedBitmap.
     */
    private Bitmap editedBitmap;
    Task segmentationTask;

    /**
     * The first call caches the parent's width when isPortrait is set and its height otherwise;
     * before layout the parent reports 0, and that 0 stays cached because it is not null.
     */
    private Integer getTargetWidth() {
        if (targetWidth == null) {
            if (isPortrait) {
                targetWidth = ((View) imageView.getParent()).getWidth();
            } else {
                targetWidth = ((View) imageView.getParent()).getHeight();
            }
        }
        return targetWidth;
    }

    private Integer getTargetHeight() {
        if (targetHeight == null) {
            if (isPortrait) {
                targetHeight = ((View) imageView.getParent()).getHeight();
            } else {
                targetHeight = ((View) imageView.getParent()).getWidth();
            }
        }
        return targetHeight;
    }

    private boolean processing = false;

    /**
     * The two swaps cancel out, so the pair is always (parent width, parent height). Landscape
     * with a 1080x1500 parent: targetWidth=1500, targetHeight=1080, portraitWidth=1080,
     * height=1500, giving (1080, 1500), the same as portrait.
     */
    private Pair<Integer, Integer> getDisplaySize() {
        Integer height = getTargetHeight();
        Integer width = getTargetWidth();

        Integer portraitWidth;

        if (isPortrait) {
            portraitWidth = width;
        } else {
            portraitWidth = height;
        }
        if (!isPortrait) {
            height = width;
        }

        Pair<Integer, Integer> pair;
        Log.i("TAG", "height:" + height + ",width:" + portraitWidth);
        pair = new Pair<>(portraitWidth, height);

        return pair;
    }

    private void showCropLoading() {

        cropView.setProgressVisible(true);
    }

    private void hideCropLoading() {

        cropView.setProgressVisible(false);
    }

    /**
     * Runs on LoadImageTask's background thread and passes twice the display size as the requested
     * dimensions, e.g. 2160x3000 for a 1080x1500 parent.
     */
    private void resizeSourceImage(String srcPath) {
        try {
            processing = true;
            Pair<Integer, Integer> pair = getDisplaySize();
            CutPathHolder.sourceBitmap = BitmapUtils.loadRotatedBitmap(this, srcPath,
                    pair.first * 2, pair.second * 2);
            Log.e("dev_", "resized image size width:" + CutPathHolder.sourceBitmap.getWidth() + ",height: " + CutPathHolder.sourceBitmap.getHeight());
        } catch (Exception e) {
            // On any failure it falls back to a 1080x1920 scaled load of the same file, so
            // sourceBitmap is still set unless that load fails too.
            processing = false;
            CutPathHolder.sourceBitmap = BitmapUtils.loadScaledBitmap(srcPath, 1080.0F, 1920.0F);
            Log.e("dev_", "EditBgActivity>catch:" );
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // While a load, crop, cut or save is running, back is ignored so the async callbacks are
        // not left running against a finished screen.
        if (!processing) {
            setResult(Activity.RESULT_CANCELED, new Intent());
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_multipleimage_crop_dripormixtransperent);
        MyApplication.getInstance().hideSystemUi(this);

        bannerPending = false;
        // loadAdptiveBanner looks up its own container; bindViews has to come before init and
        // setupClickListeners, which use cropView, recyclerView and doneButton.
        loadAdptiveBanner();
        bindViews();
        init();
        setupClickListeners();
    }

    private void bindViews() {
        cropView = findViewById(ViewIds.cropImageView);
        imageView = findViewById(ViewIds.imageView);
        doneButton = findViewById(ViewIds.btn_done);
        recyclerView = findViewById(ViewIds.recyclerView);
    }

    // Custom method to initialize views
    private void init() {
        Intent data = getIntent();
        // Without an "imgPath" extra nothing is loaded, no listeners or adapter are attached and
        // imageItems stays empty.
        if (data.hasExtra("imgPath")) {
            showCropLoading();
            imagePath = getIntent().getStringExtra("imgPath");
            destPath = getIntent().getStringExtra("destPath");
            cropWidth = getIntent().getIntExtra("width", 1);
            cropHeight = getIntent().getIntExtra("height", 1);
            cropView.setOnSetImageUriCompleteListener(this);
            cropView.setOnCropImageCompleteListener(this);

            cropView.setAspectRatio(cropWidth, cropHeight);
            currentIndex = getIntent().getIntExtra("pos", 0);
            // Stays true until the crop view reports the image is loaded in onSetImageUriComplete.
            processing=true;
            cropView.setImageUriAsync(Uri.parse(imagePath));

            imageItems.clear();
            imageItems = MyApplication.getInstance().pendingList;

            imageAdapter = new SlideShowAdapter(this);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.addItemDecoration(new SpacingItemDecoration(10));
            recyclerView.setAdapter(imageAdapter);
        }
    }

    /**
     * Doubles the outer gaps of the strip. With spacing 10, the first item gets left 20 and right
     * 10, middle items 10 and 10, and the last item right 20; a single item gets 20 on both sides.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);
            // Counts from imageItems, not from the adapter, so the last gap follows this
            // activity's list.
            int lastpos = imageItems.size() - 1;
            Log.e("lastPos", lastpos + "");
            if (position == 0) {
                outRect.left = spacing * 2;
            } else {
                outRect.left = spacing;
            }
            if (position == lastpos) {
                outRect.right = spacing * 2;
            } else {
                outRect.right = spacing;
            }
        }
    }

    // Custom method to handle button click listeners
    private void setupClickListeners() {
        // Set OnClickListener for buttons
        findViewById(ViewIds.btn_crop_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Also sets processing and shows the crop view's progress until
                // onCropImageComplete clears them on error or the flow moves on.
                MyApplication.getInstance().themeClickCount++;
                processing = true;
                showCropLoading();

                // Define the target URI for the cropped image
                Uri destinationUri = Uri.fromFile(new File(imageItems.get(currentIndex).getName()));

                Log.e("DEST", "path -- >" + imageItems.get(currentIndex).getName());
                Log.e("DEST", "count -- >" + currentIndex);

                // Save the cropped bitmap to the specified URI
                cropView.saveCroppedImageAsync(destinationUri, Bitmap.CompressFormat.JPEG, 90, cropWidth, cropHeight);
            }
        });
    }

    /**
     * Called only from LoadImageTask.onPostExecute, after CutPathHolder.sourceBitmap has been
     * loaded and loadingDialog created.
     */
    private void runSegmentation() {
        // Check if the bitmap for segmentation is valid
        if (!isBitmapValid(CutPathHolder.sourceBitmap)) {
            Toast.makeText(getApplicationContext(), getString(StringIds.image_prepare_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        processing = true;
        // Create a frame using the bitmap for segmentation
        segmentationFrame = new MLFrame.Creator().setBitmap(CutPathHolder.sourceBitmap).create();
        // Configure image segmentation settings
        MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory().setAnalyzerType(0)
                .setExact(true)
                .setScene(2)
                .create();

        // Create an analyzer instance with the specified settings
        segmentationAnalyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);

        // Asynchronously process the frame and handle the results
        segmentationTask = segmentationAnalyzer.asyncAnalyseFrame(segmentationFrame);
        // Every branch except the save path dismisses the dialog and clears processing, so the
        // user can press Done again on the same item.
        segmentationTask.addOnSuccessListener(new OnSegmentationSuccessListener<MLImageSegmentation>() {
                    @Override
                    public void onSuccess(MLImageSegmentation result) {
                        if (result != null) {
                            // Handle the segmentation result
                            foregroundBitmap = result.getForeground();
                            if (foregroundBitmap != null) {
                                Bitmap emptyBitmap = null;

                                try {
                                    // Builds a blank bitmap with the foreground's size and config,
                                    // so sameAs below is true only when every foreground pixel
                                    // matches it.
                                    emptyBitmap = Bitmap.createBitmap(foregroundBitmap.getWidth(), foregroundBitmap.getHeight(), foregroundBitmap.getConfig());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // An empty foreground means nothing could be cut out
                                if (foregroundBitmap.sameAs(emptyBitmap)) {

                                    if (loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                    processing = false;
                                    Toast.makeText(NewImageEditSlideShowActivity.this, "Selected image not able to cut, For better result please select image having front face", Toast.LENGTH_LONG).show();
                                } else {
                                    // Keeps the dialog up to cover the save; SaveImageTask
                                    // dismisses it when the file is written or the save fails.
                                    if (!loadingDialog.isShowing()) {
                                        loadingDialog.show();
                                    }
                                    try {
                                        // An exception thrown while starting the save clears
                                        // processing but leaves the dialog open.
                                        saveEditedBitmap(foregroundBitmap);
                                    } catch (Exception e) {
                                        processing = false;
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                processing = false;
                                showSegmentationErrorToast();
                            }
                        } else {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            processing = false;
                            showSegmentationErrorToast();
                        }
                    }
                })
                .addOnFailureListener(new OnSegmentationFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // The analysis task failed outright: same cleanup as a null result.
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        processing = false;
                        showSegmentationErrorToast();
                    }
                });
    }

    // Helper method to check if a bitmap is valid
    private boolean isBitmapValid(Bitmap bitmap) {
        return bitmap != null;
    }

    // Helper method to show a toast for segmentation failure
    private void showSegmentationErrorToast() {
        Toast.makeText(getApplicationContext(), getString(StringIds.segmentation_failed), Toast.LENGTH_SHORT).show();
    }

    /**
     * Stops the analyzer to release resources.
     */
    private void stopSegmentationAnalyzer() {
        // stop() declares IOException; it is only logged, so onDestroy still goes on to recycle
        // the bitmaps.
        if (segmentationAnalyzer != null) {
            try {
                segmentationAnalyzer.stop();
            } catch (IOException e) {
                Log.e("TAG", "Stop analyzer failed: " + e.getMessage());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stop the MLImageSegmentationAnalyzer to release resources
        stopSegmentationAnalyzer();

        // Recycle the source and foreground bitmaps to free up memory
        BitmapUtils.recycleBitmaps(CutPathHolder.sourceBitmap, foregroundBitmap);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // An active subscription ("1") hides the banner on every resume; otherwise a pending
            // banner is attached from the application's shared instance, replacing any views
            // already in the container.
            if (AdPrefs.getInstance(this).getString("pixpoz_sub_active", "0").equalsIgnoreCase("1")) {
                bannerContainer.setVisibility(View.GONE);
            } else {
                if (bannerPending) {

                    View view = null;
                    view = MyApplication.getInstance().singleBanner.getBannerView();
                    if (view != null) {

                        bannerContainer.removeAllViews();
                        bannerContainer.addView(view);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Jumps to another item: it sets the index and destination, reapplies the aspect ratio and
     * loads the image, and onSetImageUriComplete later clears processing.
     */
    public void reloadImage(Uri uri, String outPath, int pos) {
        currentIndex = pos;
        destPath = outPath;
        cropView.setAspectRatio(cropWidth, cropHeight);
        cropView.setImageUriAsync(uri);
    }

    /**
     * Runs resizeSourceImage off the UI thread, then starts segmentation back on the UI thread,
     * where the analyzer callbacks and dialog calls happen.
     */
    private class LoadImageTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A fresh dialog is made for each cut, replacing the previous reference.
            loadingDialog = new LoadingDialog2(NewImageEditSlideShowActivity.this);
            loadingDialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                String path = params[0];
                resizeSourceImage(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            runSegmentation();
            // Set as soon as segmentation has been started, not when it has finished.
            saveCompleted = true;
        }
    }

    /**
     * Writes editedBitmap to disk off the UI thread, then on the UI thread records the result and
     * either finishes or moves to the next image.
     */
    private class SaveImageTask extends AsyncTask<Void, Void, Void> {

        private boolean saveFailed = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Perform file save operation here
            editedFile = new File(imageItems.get(currentIndex).getMimeType());
            Log.e("editpath", ">>>" + imageItems.get(currentIndex).getMimeType());
            try {
                FileOutputStream fos = new FileOutputStream(editedFile);
                // PNG keeps the foreground's transparency; the quality value of 100 has no effect
                // for this lossless format.
                editedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                // Dismiss loading dialog
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } catch (Exception e) {
                saveFailed = true;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // On a failed write the index stays put, so Done can crop and cut this item again.
            if (saveFailed) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                processing = false;
                return;
            }
            try {
                processing = false;
                CutPathHolder.resultBitmap = croppedBitmap;
                CutPathHolder.resultPath = editedFile.toString();
                MyApplication.getInstance().isDebugFlag = true;
                MyApplication.getInstance().isEnabledFlag = true;
                saveCompleted = true;
                // A new Attachment whose mime type holds the written PNG path, while the name and
                // uri are copied from the current item.
                Attachment attachment = new Attachment();
                attachment.setMimeType(editedFile.toString());
                attachment.setName(imageItems.get(currentIndex).getName());
                attachment.setUri(imageItems.get(currentIndex).getUri());
                // recentItems must already hold an entry at currentIndex; set replaces it in
                // place, and an out-of-range index lands in the catch below without finishing or
                // advancing.
                MyApplication.recentItems.set(currentIndex, attachment);
                // finishAfterSave is only set on the last index, so loadNextImage is reached here
                // only when another item remains.
                if (finishAfterSave) {
                    processing = false;
                    Intent passInt = new Intent();
                    setResult(Activity.RESULT_OK, passInt);
                    finish();
                } else {
                    loadNextImage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs once per finished crop. An index listed in the application's backgroundRemoveIndexes (blank
     * entries skipped) gets background cutting of the cropped file; any other index only advances.
     * On the last index an unlisted item ends the screen with RESULT_OK at once, while a listed
     * one sets finishAfterSave so the save task finishes instead of advancing.
     */
    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropImageResult result) {
        // A failed save keeps the current image, so Done can try it again.
        if (result.getError() != null) {
            // Clears the busy state and progress so the same image can be cropped again.
            processing = false;
            hideCropLoading();
            return;
        }
        // The last item either ends the screen or defers the end to SaveImageTask through
        // finishAfterSave.
        if (currentIndex == imageItems.size() - 1) {
            boolean gotFlag = false;
            // Indexes are matched as text, ignoring case, and blank entries are skipped. With
            // entries ["", "0", "2"] and currentIndex 2, "2" matches and gotFlag becomes true.
            for (String str : MyApplication.getInstance().backgroundRemoveIndexes) {
                if (!str.equalsIgnoreCase("")) {
                    if (str.equalsIgnoreCase(String.valueOf(currentIndex))) {
                        gotFlag = true;
                    }
                }
            }
            if (!gotFlag) {
                processing = false;
                Intent passInt = new Intent();
                setResult(Activity.RESULT_OK, passInt);
                finish();
            } else {
                finishAfterSave = true;
                // Execute the LoadImageTask using the result path
                CropImageView.CropImageResult cropImageResult = result;
                // Cuts the freshly written crop file, given as the path of the result URI, rather
                // than the original image.
                new LoadImageTask().execute(cropImageResult.getUri().getPath());
            }
        } else {
            boolean gotFlag = false;
            for (String str : MyApplication.getInstance().backgroundRemoveIndexes) {
                if (!str.equalsIgnoreCase("")) {
                    if (str.equalsIgnoreCase(String.valueOf(currentIndex))) {
                        gotFlag = true;
                    }
                }
            }
            // An item that is not listed gets no background cut and the next image is shown at
            // once.
            if (!gotFlag) {
                loadNextImage();
            } else {
                // Execute the LoadImageTask using the result path
                CropImageView.CropImageResult cropImageResult = result;
                new LoadImageTask().execute(cropImageResult.getUri().getPath());
            }
        }
    }

    /**
     * Precondition: currentIndex is below the last index, otherwise the get below throws.
     * Processing stays true until the crop view reports the new image loaded.
     */
    private void loadNextImage() {
        processing = true;
        currentIndex++;
        if (currentIndex == imageItems.size() - 1) {
            // Once the last item is on screen, the button label changes to "Done" to show that
            // this crop ends the sequence.
            doneButton.setText("Done");
        }

        cropView.setImageUriAsync(imageItems.get(currentIndex).getUri());
    }

    public void saveEditedBitmap(Bitmap croppedFile) {
        this.editedBitmap = croppedFile;
        SaveImageTask saveTask = new SaveImageTask();
        saveTask.execute();
    }

    @Override
    public void onSetImageUriComplete(CropImageView cropImageView, Uri uri, Exception e) {
        // Runs even when loading failed and e is set, so a failed load still unlocks the screen.
        processing = false;
        hideCropLoading();
    }

    /**
     * Decides once, in onCreate, how the banner is shown. A subscription or a "free" flag that is
     * false hides it; when the mediation value is not "off", method "0" builds a BannerAdView
     * right away, and any other method sets bannerPending so onResume attaches the shared banner
     * later.
     */
    public void loadAdptiveBanner() {
        try {

            bannerContainer = findViewById(ViewIds.banner_container);
            String isSubActive = AdPrefs.getInstance(this).getString("pixpoz_sub_active", "0");
            if (isSubActive.equalsIgnoreCase("1")) {
                bannerContainer.setVisibility(View.GONE);
            } else {
                if (MyApplication.isBannerAdsFree) {

                    String OnOff = AdPrefs.getInstance(this).getString("pixpoz_banner_mediation_for_crop_image", "0");
                    if (!OnOff.equalsIgnoreCase("off")) {
                        findViewById(ViewIds.bannerLayout).setVisibility(View.VISIBLE);
                        // The mediation value read above is passed on to BannerAdView along with
                        // the ids.
                        if (MyApplication.admobBannerMethod.equalsIgnoreCase("0")) {
                            Log.d("BannerAd", "Screen Wise Load : " + MyApplication.admobBannerMethod);

                            View view = null;
                            view = new BannerAdView(this,
                                    MyApplication.getInstance().singleBannerId,
                                    getString(StringIds.mediation_error_adtype_banner),
                                    MyApplication.getInstance().adxBannerBottomId,
                                    OnOff)
                                    .getBannerView();
                            if (view != null) {
                                bannerContainer.removeAllViews();
                                bannerContainer.addView(view);
                            }
                        } else if (!MyApplication.admobBannerMethod.equalsIgnoreCase("0")) {
                            Log.d("BannerAd", "MyApplication.bannerMethod : " + MyApplication.admobBannerMethod);

                            // Nothing is added here; onResume adds the shared banner view.
                            bannerPending = true;
                        }
                    } else {
                        findViewById(ViewIds.bannerLayout).setVisibility(View.GONE);
                        bannerContainer.setVisibility(View.GONE);

                    }
                } else {
                    bannerContainer.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
