/*
 * Steps through a list of image URIs from the launching intent one at a time in a crop view. Save
 * writes each crop as a JPEG and records an Attachment in the shared MyApplication.recentItems
 * list. onCropImageComplete then either advances to the next image or, for positions listed in
 * backgroundRemoveIndexes, runs ImageLoadTask, HMS image segmentation and SaveCutTask before
 * advancing. The busy flag blocks Save and Back while any of this runs. After the last image, the
 * named entries become a JSON result handed to UnityPlayerActivity, by starting it or, in preview
 * mode, by writing fields on the running instance.
 */
package com.example.imagebackgroundremove.activity.dripandslideshowmix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.imagebackgroundremove.activity.UnityPlayerActivity;
import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.cropper.CropImageView;
import com.google.gson.Gson;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;
import com.unity3d.player.UnityPlayer;

import app.media.BitmapUtils;
import app.media2.Attachment;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.cutpath.CutPathHolder;
import dialog.LoadingDialog2;
import listener.OnSegmentationFailureListener;
import listener.OnSegmentationSuccessListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The crop view calls back into this class: onSetImageUriComplete ends each image load and
 * onCropImageComplete decides what happens after each saved crop.
 */
public class ImageEditDripSlideShowActivity extends AppCompatActivity implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener {

    public CropImageView cropView;
    public Button saveButton;

    /**
     * True while an image load, crop save, decode, segmentation or cut save is in progress; Save
     * and Back do nothing while it is set.
     */
    public boolean busy = false;
    /**
     * Index into imageUris of the image on screen; SaveCutTask also uses it as the position in
     * recentItems to overwrite.
     */
    public int currentIndex = 0;
    /**
     * Parsed from the "path" extra, one URI per separator-delimited segment.
     */
    public Uri[] imageUris;
    public String[] seqPaths;

    /**
     * Raw "json" extra, passed on unchanged as the "json" extra when UnityPlayerActivity is
     * started.
     */
    public String jsonData;
    public String imagePaths;
    /**
     * Segmentation output; recycled in onDestroy.
     */
    public Bitmap foregroundBitmap;
    public RecyclerView recyclerView;

    public Bitmap previewBitmap;
    /**
     * Bitmap that SaveCutTask writes, set by saveCutBitmap because the task takes no parameters.
     */
    public Bitmap cropBitmap;
    public File savedFile;
    public boolean landscape;
    /**
     * Lazily filled from the image view's parent on first use and then kept for the activity's
     * lifetime.
     */
    public Integer cachedWidth;
    public Integer cachedHeight;
    public ImageView imageView;

    /**
     * Defaults used when the intent lacks the size extras; they fix both the crop aspect ratio and
     * the saved crop's size.
     */
    public int width = 720, height = 1280;
    public MLFrame mlFrame;
    public Task<MLImageSegmentation> analyseTask;
    public MLImageSegmentationAnalyzer segmentationAnalyzer;
    /**
     * Created in ImageLoadTask.onPreExecute, so the segmentation callbacks and SaveCutTask can
     * only run after an ImageLoadTask has started.
     */
    public LoadingDialog2 progressDialog;
    public Context context;
    /**
     * JPEG path of the crop being saved; onCropImageComplete matches it to drop a failed entry and
     * SaveCutTask reuses it as the entry's name.
     */
    public String outputPath;
    public Boolean taskDone = false;
    public static String TAG = "ImageEditDripSlideShowActivity";
    /**
     * Set on the first Save and reused for every later crop.
     */
    public String cropTempDir = null;
    public Uri currentUri;
    public boolean fromPreview = false;
    /**
     * List copy of recentItems taken in init; loadImageAt uses it to skip URIs that already have a
     * saved crop name.
     */
    public ArrayList<Attachment> cropResults = new ArrayList<Attachment>();
    /**
     * Incremented each time the flow advances after a crop or cut; compared with previewCount to
     * detect the end in preview mode.
     */
    public int completedCount = 0;
    /**
     * In preview mode, the number of URIs without an earlier result. For example, 5 URIs and 3
     * earlier items give 2, so the flow ends on the crop finishing while completedCount is 1.
     */
    public int previewCount = 0;
    /**
     * Set when the final image also needs a cut, so SaveCutTask finishes the flow instead of
     * loading another index.
     */
    public boolean isLastPosition = false;


    // ---- Utility wrappers ----
    private void showLoading() {
        this.cropView.setProgressVisible(true);
    }

    private void hideLoading() {
        this.cropView.setProgressVisible(false);
    }




    /**
     * Without a "json" extra nothing is loaded and the crop listeners are never attached, so Save
     * only starts saves that no callback here handles.
     */
    private void init() {
        if (getIntent().hasExtra("json")) {
            showLoading();
            jsonData = getIntent().getStringExtra("json");
            imagePaths = getIntent().getStringExtra("path");
            height = getIntent().getIntExtra("hight", 1280);
            width = getIntent().getIntExtra("width", 720);
            String imgsequence = getIntent().getStringExtra("seq");
            fromPreview = getIntent().getBooleanExtra("extra_from_preview", false);
            recyclerView.setVisibility(View.GONE);
            // The backslash escapes the separator for String.split's regex, so a single character
            // such as | matches literally.
            String[] paths = imagePaths.split("\\" + MyApplication.pathSeparator);
            imageUris = new Uri[paths.length];
            for (int i = 0; i < paths.length; i++) {
                imageUris[i] = Uri.parse(paths[i]);
            }
            // Earlier results are copied so that images which already have a named entry are
            // skipped rather than cropped again.
            if (MyApplication.getInstance().recentItems != null) {
                cropResults.addAll(MyApplication.getInstance().recentItems);
            }
            Log.e(TAG, "CROPINGPATH" + new Gson().toJson(MyApplication.getInstance().recentItems));
            if (fromPreview) {
                previewCount = imageUris.length - cropResults.size();
            }
            cropView.setOnSetImageUriCompleteListener(this);
            cropView.setOnCropImageCompleteListener(this);
            // Locking the crop frame to width:height keeps the saved crop from being distorted
            // when scaled to that size.
            cropView.setAspectRatio(width, height);
            // Stays set until onSetImageUriComplete fires for the first loaded image.
            busy = true;
            // Reads the "seq" extra unguarded; if init runs with "json" but without "seq", split
            // is called on null and throws.
            seqPaths = imgsequence.split("\\" + MyApplication.pathSeparator);
            loadImageAt(currentIndex);
        }
    }

    private void setListeners() {
        // Back goes through onBackPressed so the busy check also applies to this button.
        findViewById(ViewIds.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap while a save or load is in progress is ignored.
                if (busy) {
                    return;
                }
                MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
                // The temp folder is created once; buildOutputPath depends on it already being
                // set.
                if (cropTempDir == null) {
                    cropTempDir = createCropTempDir();
                }
                outputPath = buildOutputPath(currentIndex);
                Attachment attach = new Attachment();
                attach.setUri(imageUris[currentIndex]);
                attach.setName(outputPath);
                // Preview mode inserts at currentIndex so positions line up with imageUris; when
                // the list is shorter, add throws IndexOutOfBoundsException and the entry is
                // appended instead, for example size 2 with currentIndex 4 puts it at position 2.
                if (fromPreview) {
                    try {
                        MyApplication.recentItems.add(currentIndex, attach);
                    } catch (Exception e) {
                        MyApplication.recentItems.add(attach);
                        e.printStackTrace();
                    }
                } else {
                    MyApplication.recentItems.add(attach);
                }

                // Set before the asynchronous save; onCropImageComplete either clears it on error
                // or keeps it set while advancing or cutting.
                busy = true;
                showLoading();
                Uri saveUri = Uri.fromFile(new File(outputPath));
                // JPEG at quality 90, scaled to width x height; the result arrives in
                // onCropImageComplete.
                cropView.saveCroppedImageAsync(saveUri, Bitmap.CompressFormat.JPEG, 90, width, height);
            }
        });

    }


    private void findViews() {
        cropView = findViewById(ViewIds.cropImageView);
        saveButton = findViewById(ViewIds.saveButton);
        recyclerView = findViewById(ViewIds.recyclerView);
        imageView = findViewById(ViewIds.imageView);
    }


    /**
     * Returns the storage base path plus "CropTempImg" with a trailing separator, so a file name
     * can be appended directly.
     */
    public final String createCropTempDir() {
        String baseDir = getBaseDirPath();
        String tempDirName = "CropTempImg";
        String fullPath = baseDir + tempDirName + File.separator;

        File dir = new File(fullPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return fullPath;
    }


    /**
     * The first value read is kept, including 0 if the parent has not been laid out yet. With
     * landscape false the parent's height is stored as the width.
     */
    public final Integer getCachedWidth() {
        if (cachedWidth == null) {
            if (landscape) {
                cachedWidth = ((View) imageView.getParent()).getWidth();
            } else {
                cachedWidth = ((View) imageView.getParent()).getHeight();
            }
        }
        return cachedWidth;
    }

    /**
     * Mirror of getCachedWidth: with landscape false the parent's width is stored as the height.
     */
    public final Integer getCachedHeight() {
        if (cachedHeight == null) {
            if (landscape) {
                cachedHeight = ((View) imageView.getParent()).getHeight();
            } else {
                cachedHeight = ((View) imageView.getParent()).getWidth();
            }
        }
        return cachedHeight;
    }

    /**
     * Yields cropTempDir followed by a yyyyMMdd_HHmmss stamp, the index and "_.jpg"; two saves of
     * the same index within one second give the same name.
     */
    public String buildOutputPath(int index) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return cropTempDir + timeStamp + "_" + index + "_" + ".jpg";
    }


    /**
     * Absolute storageDir with a trailing separator, creating the folder if it is absent.
     */
    public final String getBaseDirPath() {
        String path = MyApplication.getInstance().storageDir.getAbsolutePath() + File.separator;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }


    /**
     * The swaps in the two cached getters and here cancel out, so both orientations give the
     * parent's own size, for example a 1080x1500 parent returns (1080, 1500).
     */
    public final Pair<Integer, Integer> getTargetSize() {
        Integer h = getCachedHeight();
        Integer w = getCachedWidth();
        int targetW = landscape ? w : h;
        int targetH = landscape ? h : w;
        Log.i("TAG", "height:" + targetH + ",width:" + targetW);
        return new Pair<>(targetW, targetH);
    }


    public final boolean hasBitmap(Bitmap bmp) {
        return bmp != null;
    }


    /**
     * Preview-mode finish: stores the JSON in CutPathHolder.resultPath and, if Unity's current
     * activity is a UnityPlayerActivity, writes the results into it before closing this screen
     * without setting a result.
     */
    public final void finishWithResults() {
        JSONObject resultJson = new JSONObject();
        JSONArray pathsArray = new JSONArray();
        boolean shouldSkip = false;
        try {
            for (int i = 0; i < MyApplication.recentItems.size(); i++) {
                shouldSkip = false;
                // Entries whose index is listed in backgroundRemoveOriginalIndexes are left out of imagesPath;
                // empty strings in that list are ignored.
                if (!(MyApplication.getInstance().backgroundRemoveOriginalIndexes == null || MyApplication.getInstance().backgroundRemoveOriginalIndexes.length == 0)) {
                    // An empty entry resets the flag, so it cancels an earlier match in the same
                    // pass: with ["2", ""] and i 2 the entry is kept.
                    for (String skipIdx : MyApplication.getInstance().backgroundRemoveOriginalIndexes) {
                        if (!skipIdx.equalsIgnoreCase("")) {
                            if (skipIdx.equalsIgnoreCase(String.valueOf(i))) {
                                shouldSkip = true;
                            }
                        } else {
                            shouldSkip = false;
                        }
                    }
                }
                if (shouldSkip) continue;

                // Entries without a name, meaning no saved crop, are left out of imagesPath.
                if (MyApplication.recentItems.get(i).getName() != null) {
                    pathsArray.put(MyApplication.recentItems.get(i).getName());
                }
            }
            resultJson.put("imagesPath", pathsArray);
            resultJson.put("videoSize", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CutPathHolder.resultPath = resultJson.toString();

        // Joins the mimeType field, which SaveCutTask fills with the cut PNG path, of each entry
        // that has one, each followed by the separator, so two cuts give "a.png" sep "b.png" sep
        // with a trailing separator.
        String allPaths = "";
        for (int j = 0; j < MyApplication.recentItems.size(); j++) {
            if (MyApplication.recentItems.get(j).getMimeType() != null
                    && !MyApplication.recentItems.get(j).getMimeType().isEmpty()
                    && !MyApplication.recentItems.get(j).getMimeType().equalsIgnoreCase("")) {
                allPaths += MyApplication.recentItems.get(j).getMimeType().toString()
                        + MyApplication.pathSeparator;
            }
        }

        Log.e(TAG, "unitysend ispreview-->> " + resultJson.toString());
        Log.e(TAG, "mCropPathMap ispreview-->> " + new Gson().toJson(MyApplication.recentItems));
        Log.e(TAG, "bgRemovedPath ispreview-->> " + allPaths);

        MyApplication.getInstance().lastStatus = "1";
        Activity currentActivity = UnityPlayer.currentActivity;
        // instanceof is false for null, so the extra null test changes nothing.
        if (currentActivity != null && currentActivity instanceof UnityPlayerActivity) {
            ((UnityPlayerActivity) currentActivity).cutPath = resultJson.toString();
            UnityPlayerActivity unityActivity = (UnityPlayerActivity) UnityPlayer.currentActivity;
            unityActivity.bgRemovedPath = allPaths;
            unityActivity.flipButton.setImageResource(DrawableRes.flipIcon);
            ((UnityPlayerActivity) UnityPlayer.currentActivity).restoreCropState();
        }
        finish();
    }


    /**
     * Recurses once per consecutive already-cropped image, so a run of n skipped images nests n
     * calls before one load starts or the flow ends.
     */
    public final void loadImageAt(int index) {
        currentUri = imageUris[index];
        boolean alreadyCropped = false;
        if (cropResults != null) {
            for (int i = 0; i < cropResults.size(); i++) {
                // Compares URI strings ignoring case and counts only entries that carry a name; a
                // matching entry without a name does not cause a skip.
                if (currentUri.toString().equalsIgnoreCase(cropResults.get(i).getUri().toString()) && cropResults.get(i).getName() != null) {
                    alreadyCropped = true;
                }
            }
            // Skips straight to the next index; if every remaining image is already cropped the
            // flow finishes with the existing results.
            if (alreadyCropped) {
                if (currentIndex + 1 >= imageUris.length) {
                    sendResultsAndFinish();
                    return;
                }
                busy = true;
                currentIndex++;
                loadImageAt(currentIndex);
                return;
            }
        }
        // Outside preview, callers already pass currentIndex, so only preview mode needs the
        // assignment.
        if (fromPreview) {
            currentIndex = index;
        }
        // Asynchronous; onSetImageUriComplete clears busy and hides the progress indicator when it
        // finishes.
        cropView.setImageUriAsync(imageUris[index]);
    }

    /**
     * Called from ImageLoadTask.doInBackground. It asks for twice the view size, so a 1080x1500
     * parent requests up to 2160x3000; on any exception it falls back to a fixed 1080x1920 scaled
     * load.
     */
    public final void decodeImage(String imagePath) {
        try {
            busy = true;
            Pair<Integer, Integer> size = getTargetSize();
            CutPathHolder.originalBitmap = BitmapUtils.loadRotatedBitmap(this, imagePath, size.first.intValue() * 2, size.second.intValue() * 2);
        } catch (Exception e) {
            busy = false;

            CutPathHolder.originalBitmap = BitmapUtils.loadScaledBitmap(imagePath, 1080.0f, 1920.0f);
            e.printStackTrace();
        }
    }


    /**
     * Does nothing when recentItems is empty, leaving the activity open. It builds the same JSON
     * as finishWithResults, with extra logging.
     */
    public final void sendResultsAndFinish() {
        if (MyApplication.recentItems.size() != 0) {
            JSONObject resultJson = new JSONObject();
            JSONArray pathsArray = new JSONArray();
            boolean shouldSkip = false;
            try {
                Log.e("postionRemoveIndex", "-->" + MyApplication.getInstance().backgroundRemoveOriginalIndexes);
                for (int i = 0; i < MyApplication.recentItems.size(); i++) {
                    shouldSkip = false;
                    if (!(MyApplication.getInstance().backgroundRemoveOriginalIndexes == null || MyApplication.getInstance().backgroundRemoveOriginalIndexes.length == 0)) {
                        for (String skipIdx : MyApplication.getInstance().backgroundRemoveOriginalIndexes) {
                            if (!skipIdx.equalsIgnoreCase("")) {
                                if (skipIdx.equalsIgnoreCase(String.valueOf(i))) {
                                    Log.e("postionRemoveIndex", "if -->" + skipIdx);
                                    shouldSkip = true;
                                }
                            } else {
                                Log.e("postionRemoveIndex", "else -->" + skipIdx);
                                shouldSkip = false;
                            }
                        }
                    }
                    Log.e("postionRemoveIndex", "removeImage -->" + shouldSkip);

                    // A listed index and a missing name both keep an entry out of imagesPath.
                    if (!shouldSkip && MyApplication.recentItems.get(i).getName() != null) {
                        pathsArray.put(MyApplication.recentItems.get(i).getName());
                    }
                }
                resultJson.put("imagesPath", pathsArray);
                resultJson.put("videoSize", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CutPathHolder.resultPath = resultJson.toString();
            String allPaths = "";
            for (int j = 0; j < MyApplication.recentItems.size(); j++) {
                if (MyApplication.recentItems.get(j).getMimeType() != null
                        && !MyApplication.recentItems.get(j).getMimeType().isEmpty()
                        && !MyApplication.recentItems.get(j).getMimeType().equalsIgnoreCase("")) {
                    allPaths += MyApplication.recentItems.get(j).getMimeType().toString()
                            + MyApplication.pathSeparator;
                }
            }

            Log.e(TAG, "unitysend -->> " + resultJson.toString());
            Log.e(TAG, "mCropPathMap -->> " + new Gson().toJson(MyApplication.recentItems));
            Log.e(TAG, "bgRemovedPath -->> " + allPaths);

            MyApplication.getInstance().lastStatus = "1";
            // Outside preview the results go to a freshly started UnityPlayerActivity as extras;
            // in preview finishWithResults rebuilds the same JSON and writes it into the running
            // one.
            if (!fromPreview) {
                try {
                    Intent intent = new Intent(context, UnityPlayerActivity.class);
                    intent.putExtra("cutPath", resultJson.toString());
                    intent.putExtra("bgRemovedPath", allPaths);
                    intent.putExtra("json", jsonData);
                    intent.putExtra("isFromGallery", true);
                    startActivity(intent);
                    // If startActivity throws, finish is skipped and this screen stays open.
                    finish();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else {
                finishWithResults();
            }
        }
    }


    public void saveCutBitmap(Bitmap bmp) {
        cropBitmap = bmp;
        new SaveCutTask().execute();
    }

    /**
     * Runs on the main thread from ImageLoadTask.onPostExecute, after decodeImage has set
     * CutPathHolder.originalBitmap.
     */
    public final void segmentForeground() {
        if (hasBitmap(CutPathHolder.originalBitmap)) {
            busy = true;
            mlFrame = new MLFrame.Creator().setBitmap(CutPathHolder.originalBitmap).create();
            MLImageSegmentationAnalyzer analyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(new MLImageSegmentationSetting.Factory().setAnalyzerType(0).setExact(true).setScene(2).create());
            // Kept in a field so onDestroy can stop it.
            segmentationAnalyzer = analyzer;
            analyseTask = analyzer.asyncAnalyseFrame(mlFrame);
            analyseTask.addOnSuccessListener(new OnSegmentationSuccessListener<MLImageSegmentation>() {
                @Override
                public void onSuccess(MLImageSegmentation mlImageSegmentation) {
                    if (mlImageSegmentation != null) {
                        foregroundBitmap = mlImageSegmentation.getForeground();
                        if (foregroundBitmap != null) {
                            Bitmap bitmap = null;
                            try {
                                // A blank bitmap of the same size and config, compared against the
                                // foreground to detect an empty cut. If creation throws, bitmap
                                // stays null, sameAs(null) is false and the foreground is saved.
                                bitmap = Bitmap.createBitmap(foregroundBitmap.getWidth(), foregroundBitmap.getHeight(), foregroundBitmap.getConfig());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // An empty foreground means nothing could be cut out
                            if (foregroundBitmap.sameAs(bitmap)) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();

                                }
                                busy = false;
                                // The literal duration 1 is Toast.LENGTH_LONG.
                                Toast.makeText(ImageEditDripSlideShowActivity.this,
                                        "Selected image not able to cut, For better result please select image having front face", 1)
                                        .show();
                            } else {
                                // The dialog stays up through the save; SaveCutTask dismisses it.
                                if (!progressDialog.isShowing()) {
                                    progressDialog.show();
                                }
                                try {
                                    saveCutBitmap(foregroundBitmap);
                                } catch (Exception e2) {
                                    busy = false;
                                    e2.printStackTrace();
                                }
                            }
                        } else {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            busy = false;
                            // A null foreground and a null result both end with the generic
                            // cut-failed toast and busy cleared.
                            showCutError();
                        }
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        busy = false;
                        showCutError();
                    }
                }
            }).addOnFailureListener(new OnSegmentationFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // busy is cleared on failure, so the back button works after a failed
                    // analysis.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    busy = false;
                    showCutError();
                }
            });
            return;
        }
        // Only a toast is shown; busy is not cleared here and the flow does not advance.
        Toast.makeText(getApplicationContext(), getString(StringIds.imageLoadFailed), Toast.LENGTH_SHORT).show();
    }

    public final void showCutError() {
        Toast.makeText(getApplicationContext(), getString(StringIds.cutFailed), Toast.LENGTH_SHORT).show();
    }


    /**
     * Shows a new loading dialog on the main thread, decodes the file off it, then starts
     * segmentation back on the main thread. taskDone is set once segmentation has been started,
     * before it completes.
     */
    public class ImageLoadTask extends AsyncTask<String, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog2(ImageEditDripSlideShowActivity.this);
            progressDialog.show();
        }


        @Override
        public Void doInBackground(String... params) {
            try {
                decodeImage(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            segmentForeground();
            taskDone = true;
        }
    }




    /**
     * Writes cropBitmap as a PNG under storageDir/Eraserphoto off the main thread, then records
     * the cut and advances the flow on the main thread.
     */
    public class SaveCutTask extends AsyncTask<Void, Void, Void> {

        /**
         * Written in doInBackground and read in onPostExecute.
         */
        private boolean saveFailed = false;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            StringBuilder pathBuilder = new StringBuilder().append(MyApplication.getInstance().storageDir).append("/").append("Eraserphoto");
            String dirPath = pathBuilder.toString();
            Log.i("TagDrip", "Save Path : " + dirPath);
            // Shared through CutPathHolder for other screens.
            CutPathHolder.saveDirPath = dirPath;
            // Creates the parent chain first; the dir itself is created just below if still
            // missing.
            new File(dirPath).getParentFile().mkdirs();
            File dir = new File(pathBuilder.toString());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (dir.canWrite()) {
                dir.getPath();
            }
            // Millisecond timestamp name, so two cuts in a row get distinct files unless they land
            // in the same millisecond.
            savedFile = new File(dir, "PixPoz_Auto_Cut_" + String.format("%d.png", new Object[]{Long.valueOf(System.currentTimeMillis())}));
            try {
                FileOutputStream out = new FileOutputStream(savedFile);
                // PNG is lossless, so the quality value 100 has no effect on the output.
                cropBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                saveFailed = true;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // On failure the current image stays loaded with busy cleared, and its recentItems
            // entry keeps no cut path.
            if (saveFailed) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                busy = false;
                return;
            }
            try {
                busy = false;
                CutPathHolder.cutBitmap = previewBitmap;
                CutPathHolder.resultPath = savedFile.toString();
                MyApplication.getInstance().isDebugFlag = true;
                MyApplication.getInstance().isEnabledFlag = true;

                taskDone = true;
                Attachment attach = new Attachment();
                attach.setMimeType(savedFile.toString());
                attach.setUri(imageUris[currentIndex]);
                attach.setName(outputPath);

                // Replaces the entry Save made at currentIndex with one that also carries the cut
                // path in mimeType; if currentIndex is past the end, set throws, the catch below
                // swallows it and the flow stops advancing.
                MyApplication.recentItems.set(currentIndex, attach);

                Log.e(TAG, "isLastPostionInCutPReview -->" + isLastPosition);
                // isLastPosition is set only by onCropImageComplete for the final image, so every
                // other cut loads the next index.
                if (!isLastPosition) {
                    busy = true;
                    currentIndex++;
                    completedCount++;
                    loadImageAt(currentIndex);
                } else {
                    sendResultsAndFinish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * While busy, Back does nothing; otherwise the screen closes with RESULT_CANCELED, without
     * calling the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (!this.busy) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        }
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        // Cleared even when error is non-null, so a failed load still leaves Save and Back usable.
        busy = false;
        hideLoading();

    }

    // Positions listed in backgroundRemoveIndexes get their background removed before the flow continues
    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropImageResult result) {
        Log.e("onCropImageComplete", "count : -->" + currentIndex);
        Log.e("onCropImageComplete", "length :  -->" + imageUris.length);
        // A failed save drops the entry Save added and keeps the current image, so Save can try
        // it again.
        if (result.getError() != null) {
            // Walks backwards so a removal does not shift entries not yet visited.
            for (int i = MyApplication.recentItems.size() - 1; i >= 0; i--)
                if (outputPath.equals(MyApplication.recentItems.get(i).getName())) MyApplication.recentItems.remove(i);
            busy = false;
            hideLoading();
            return;
        }
        // The final index outside preview ends the flow; if that position is also listed in
        // backgroundRemoveIndexes, isLastPosition makes SaveCutTask finish instead of advancing after the
        // cut.
        if (currentIndex == imageUris.length - 1 && !fromPreview) {
            // Each branch runs the same membership test of currentIndex in
            // backgroundRemoveIndexes.
            boolean shouldCut = false;
            try {
                // If backgroundRemoveIndexes is null, the exception is caught and the image is
                // treated as not needing a cut.
                if (MyApplication.getInstance().backgroundRemoveIndexes.length > 0) {
                    for (String cutIdx : MyApplication.getInstance().backgroundRemoveIndexes) {
                        // For example, with ["0", "3"] and currentIndex 3 the crop is cut before
                        // the flow ends.
                        if (!cutIdx.equalsIgnoreCase("") && cutIdx.equalsIgnoreCase(String.valueOf(currentIndex))) {
                            shouldCut = true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (shouldCut) {
                isLastPosition = true;
                // The cut works from the JPEG just saved by the crop, not from the original image
                // URI.
                new ImageLoadTask().execute(result.getUri().getPath());
                return;
            }
            sendResultsAndFinish();
        } else if (fromPreview && previewCount - 1 == completedCount) {
            Log.e(TAG, "isFromPreview -->" + fromPreview);
            Log.e(TAG, "isFromPreview else-->" + (previewCount - 1));
            Log.e(TAG, "isFromPreview tempCount-->" + completedCount);
            boolean shouldCut = false;
            try {
                if (MyApplication.getInstance().backgroundRemoveIndexes.length > 0) {
                    for (String cutIdx : MyApplication.getInstance().backgroundRemoveIndexes) {
                        if (!cutIdx.equalsIgnoreCase("") && cutIdx.equalsIgnoreCase(String.valueOf(currentIndex))) {
                            shouldCut = true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (shouldCut) {
                isLastPosition = true;
                new ImageLoadTask().execute(result.getUri().getPath());
                return;
            }
            // Preview mode hands results back through finishWithResults directly rather than
            // through sendResultsAndFinish.
            finishWithResults();
        } else {
            boolean shouldCut = false;
            try {
                if (MyApplication.getInstance().backgroundRemoveIndexes.length > 0) {
                    for (String cutIdx : MyApplication.getInstance().backgroundRemoveIndexes) {
                        if (!cutIdx.equalsIgnoreCase("") && cutIdx.equalsIgnoreCase(String.valueOf(currentIndex))) {
                            shouldCut = true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (shouldCut) {
                // isLastPosition stays false here, so SaveCutTask moves on to the next index after
                // the cut.
                new ImageLoadTask().execute(result.getUri().getPath());
                return;
            }
            // busy stays set across the index change until the next image load completes.
            busy = true;
            currentIndex++;
            completedCount++;
            loadImageAt(currentIndex);
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityImageEdit);

        MyApplication.getInstance().hideSystemUi(this);
        // Kept for the Intent that sendResultsAndFinish builds.
        context = this;
        // Views must be found before init and setListeners, which both use them.
        findViews();

        init();
        setListeners();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only set once segmentation has been started.
        if (segmentationAnalyzer != null) {
            try {
                segmentationAnalyzer.stop();
            } catch (IOException e) {
                Log.e("TAG", "Stop analyzer failed: " + e.getMessage());
            }
        }
        // Recycles the decoded original held in CutPathHolder as well as the segmentation
        // foreground.
        BitmapUtils.recycleBitmaps(CutPathHolder.originalBitmap, foregroundBitmap);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
