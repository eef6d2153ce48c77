/*
 * Picks a photo from the single-face records, copies it to app storage, cuts the person out with
 * the image segmentation analyzer, crops the cut-out to its non-empty bounds and hands it to
 * UnityPlayerActivity. Control runs onViewCreated, SaveSourceTask, startSegmentation,
 * startCutTask, CutImageTask, then SaveTempTask, each async step starting the next from its
 * success path. Images move between steps through the static CutPathHolder fields, this dialog's
 * fields and MyApplication rather than through return values, so each step depends on the previous
 * one having filled them. The segmentation failure branches and CutImageTask's too-small case show
 * a toast and dismiss; destroyed, set in onDestroy, blocks the final activity launch.
 */
package app.cutout;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.imagebackgroundremove.activity.UnityPlayerActivity;
import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.overlay.GraphicOverlay;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;
import com.unity3d.player.UnityPlayer;

import app.media.BitmapUtils;
import app.media2.Transfer;
import app.resourceids.BottomSheetIdRes;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.StyleIds;
import app.res.ViewIds;
import app.cutpath.CutPathHolder;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * Shown as a non-cancelable, fully expanded bottom sheet that dismisses itself whenever the host
 * pauses.
 */
public class BackgroundCutDialog extends BottomSheetDialogFragment {

    /**
     * Set in onAttach and used for toasts, the content resolver and the final startActivity; it is
     * cast to Activity, so the host must be an Activity.
     */
    public Context context;

    public View contentView;



    /**
     * Decides which parent dimension counts as primary; in landscape the primary size is the
     * parent's height.
     */
    public boolean landscape;


    /**
     * Cached parent height in portrait, or width in landscape; null until getSecondarySize first
     * reads it, and never refreshed after that.
     */
    public Integer secondarySize;

    /**
     * Cached parent width in portrait, or height in landscape; filled once by getPrimarySize.
     */
    public Integer primarySize;

    public GraphicOverlay overlay;


    public ImageView imageView;


    public MLFrame frame;

    public MLImageSegmentationAnalyzer segmentationAnalyzer;
    /**
     * The foreground passed to startCutTask; CutImageTask trims this instance field, not
     * CutPathHolder.sourceBitmap.
     */
    public Bitmap sourceBitmap;

    public Bitmap croppedBitmap;
    /**
     * Set by the segmentation success callback and cleared after a successful cut, so onDestroy's
     * recycle call then skips it.
     */
    public Bitmap foreground;

    public ProgressBar progressBar;

    /**
     * True while loading or segmenting; cleared on each early exit and in
     * CutImageTask.onPostExecute.
     */
    public boolean processing = false;

    public Boolean finished = false;

    /**
     * Set at the start of onDestroy; CutImageTask.onPostExecute launches UnityPlayerActivity only
     * while it is still false.
     */
    public boolean destroyed = false;

    /**
     * Output file of CutImageTask; a null value after the task is treated by onPostExecute as a
     * failed cut.
     */
    public File cutFile;

    public SaveSourceTask loadTask;
    public CutImageTask cutTask;
    public Task<MLImageSegmentation> analyzeTask;
    public String imagePath;

    /**
     * Reads CutPathHolder.sourceBitmap, which decodeScaledBitmap fills inside SaveSourceTask, so
     * it is called from that task's onPostExecute. The analysis is asynchronous: its listeners run
     * later and either continue to startCutTask or dismiss the dialog.
     */
    private void startSegmentation() {

        if (isValidBitmap(CutPathHolder.sourceBitmap)) {
            processing = true;

            // Create Analyzer with settings
            frame = new MLFrame.Creator().setBitmap(CutPathHolder.sourceBitmap).create();
            MLImageSegmentationSetting setting =
                    new MLImageSegmentationSetting.Factory()
                            .setAnalyzerType(0)
                            // Set precise segmentation.
                            // The value true indicates a precise segmentation, and the value false indicates a rough segmentation.
                            .setExact(true)
                            .setScene(2)
                            .create();
            segmentationAnalyzer =
                    MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);
            // The analyzer is kept in a field so onDestroy can stop it.
            analyzeTask = segmentationAnalyzer.asyncAnalyseFrame(frame);

            analyzeTask.addOnSuccessListener(new OnSuccessListener<MLImageSegmentation>() {

                    @Override
                    public void onSuccess(MLImageSegmentation mlImageSegmentation) {

                        // A null result and a null foreground both end at the generic error toast.
                        if (mlImageSegmentation != null) {
                            foreground = mlImageSegmentation.getForeground();
                            if (foreground != null) {
                                // An empty bitmap of the same size; a foreground equal to it means nothing was cut out
                                Bitmap foregroundBitmap = null;
                                try {
                                    // If createBitmap throws, foregroundBitmap stays null;
                                    // sameAs(null) returns false, so the foreground then goes on
                                    // to cutting.
                                    foregroundBitmap = Bitmap.createBitmap(foreground.getWidth(), foreground.getHeight(), foreground.getConfig());
                                }catch (Exception e){e.printStackTrace();}
                                // sameAs compares size, config and pixels, so only a foreground
                                // whose pixels all equal the blank bitmap's takes this branch.
                                if(foreground.sameAs(foregroundBitmap)){
                                    processing = false;
                                    Toast toast=Toast.makeText(context,"Selected image not able to cut, For better result please select image having front face",Toast.LENGTH_LONG);
                                    toast.show();
                                    dismiss();
                                }else {
                                    try {
                                        // Any exception thrown while starting the cut task only
                                        // clears processing.
                                        startCutTask(foreground);
                                    } catch (Exception e) {
                                        processing = false;
                                        e.printStackTrace();
                                    }
                                }

                            } else {
                                processing = false;
                                showErrorAndDismiss();
                            }
                        } else {

                            processing = false;
                            showErrorAndDismiss();
                        }

                    }

                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        showErrorAndDismiss();

                    }

                });
        }else {
            // A null source bitmap, from a failed load or no chosen record, ends here with the
            // no-image message.
            Toast.makeText(context, getString(StringIds.noImageMessage), Toast.LENGTH_SHORT).show();
            dismiss();
        }

    }


    /**
     * Shared exit for segmentation failures: a string-resource toast, then dismiss, which removes
     * the fragment and leads to onDestroy's cleanup.
     */
    private void showErrorAndDismiss() {

        Toast.makeText(context, getString(StringIds.errorMessage), Toast.LENGTH_SHORT).show();
        dismiss();
    }


    /**
     * Only a null check; any non-null bitmap passes.
     */
    private boolean isValidBitmap(Bitmap bitmap) {
        return bitmap != null;
    }

    /**
     * Reads the parent's size once; before the parent is laid out getWidth and getHeight return 0,
     * and that 0 would be cached as well.
     */
    private Integer getSecondarySize() {
        if (secondarySize == null) {
            if (landscape)
                this.secondarySize = ((View) imageView.getParent()).getWidth();
            else
                this.secondarySize = ((View) imageView.getParent()).getHeight();
        }

        return this.secondarySize;
    }

    private Integer getPrimarySize() {
        if (primarySize == null) {
            if (landscape)
                this.primarySize = ((View) imageView.getParent()).getHeight();
            else
                this.primarySize = ((View) imageView.getParent()).getWidth();
        }

        return this.primarySize;
    }

    /**
     * Both orientations end with width equal to the parent's width and height equal to its height.
     * Portrait, parent 1080x1500: primary 1080, secondary 1500, pair (1080, 1500). Landscape,
     * parent 1500x1080: primary 1080 (height), secondary 1500 (width), pair (1500, 1080).
     * decodeScaledBitmap reads the raw Pair as Pair<Integer, Integer>.
     */
    private Pair computeDisplaySize() {
        int height, width;
        int primarySize = getPrimarySize(), secondarySize = getSecondarySize();

        // In landscape orientation, height is the primary dimension.
        width = landscape ? secondarySize : primarySize;
        height = landscape ? primarySize : secondarySize;
        Log.i("TAG", "height:" + height + ",width:" + width);

        return new Pair(width, height);
    }

    /**
     * Decodes the copied file into CutPathHolder.sourceBitmap within twice the display size, so a
     * 1080x1500 parent allows up to 2160x3000. If that throws, it clears processing and falls back
     * to a load scaled to 1080x1920; whichever result it gets is stored.
     */
    private void decodeScaledBitmap(String path) {

        Bitmap bitmap;
        try {
            processing = true;
            overlay.clear();
            final Pair<Integer, Integer> p = computeDisplaySize();
            int w = p.first * 2, h = p.second * 2;
            // Bounds are twice the size of the imageView's parent
            bitmap = BitmapUtils.loadRotatedBitmap((Activity) context, path, w, h);
        } catch (Exception e) {
            processing = false;
            bitmap = BitmapUtils.loadScaledBitmap(path, 1080.0F, 1920.0F);
            e.printStackTrace();
        }

        CutPathHolder.sourceBitmap = bitmap;

    }

    /**
     * Sets the sheet container's height to contentView's measured height and forces STATE_EXPANDED
     * so the whole layout shows at once. It runs from the dialog's show listener, once the sheet
     * view exists.
     */
    private void expandBottomSheet(final BottomSheetDialog dialog) {
        FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(BottomSheetIdRes.bottomSheet);
        final BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = contentView.getMeasuredHeight();
        }
        bottomSheet.setLayoutParams(layoutParams);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Runs after startCutTask sets sourceBitmap: it writes the trimmed cut-out as a PNG, then on
     * the main thread publishes it and opens the next screen.
     */
    public class CutImageTask extends AsyncTask<String, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(String... strings) {

            File direct;
            // Output goes under saveFolderPath/Eraserphoto; the tempFolderPath set here is later
            // replaced by SaveTempTask with the .temp folder.
            String tempPath = MyApplication.getInstance().saveFolderPath + "/" + "Eraserphoto";
            String path = tempPath;

            Log.i("TagDrip", "Save Path : " + path);
            CutPathHolder.tempFolderPath = path;


            // Creates the parent folders, then the folder itself if absent; mkdirs results are not
            // checked, so an unwritable location shows up as a FileOutputStream exception, which
            // is only printed.
            new File(path).getParentFile().mkdirs();

            direct = new File(tempPath);
            if (!direct.exists()) {

                direct.mkdirs();
            }

            if (direct.canWrite()) {

                String saveDirWritePath = direct.getPath();
            }
            // The current time in milliseconds in the name keeps successive cuts from overwriting
            // each other.
            cutFile = new File(direct, "PixPoz_Auto_Cut_" + String.format("%d.png", System.currentTimeMillis()));
            FileOutputStream out = null;

            try {
                out = new FileOutputStream(cutFile);
                Log.e("savefinal_img", "s " + cutFile.toString());

                croppedBitmap = trimTransparentBorders(sourceBitmap);
                // Trims of 25 px or less in either dimension are rejected, so a 25x300 result
                // takes the else branch.
                if(croppedBitmap.getHeight()>25 && croppedBitmap.getWidth()>25) {
                    croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    Log.e("savefinal_img", "se ");
                    out.flush();
                    out.close();
                }else {
                    processing = false;
                    // No file was written, so onPostExecute shows the message instead of launching.
                    cutFile = null;
                    return null;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread. It publishes the cropped bitmap and file path through
         * CutPathHolder, sets the MyApplication flags, saves the untrimmed foreground through
         * SaveTempTask, then dismisses and starts UnityPlayerActivity with the cutPath and json
         * extras.
         */
        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            processing = false;
            if (cutFile == null) {
                Toast.makeText(context,"Selected image not able to cut, For better result please select image having front face",Toast.LENGTH_SHORT).show();
                dismiss();
                return;
            }
            CutPathHolder.croppedBitmap = croppedBitmap;
            CutPathHolder.cutFilePath = cutFile.toString();
            MyApplication.getInstance().isDebugFlag = true;
            MyApplication.getInstance().isEnabledFlag = true;
            finished = true;
            // SaveTempTask copies foreground into its own field when it is constructed, so it has
            // to be created before the field is cleared.
            new SaveTempTask().execute();
            // The task now owns the foreground, so onDestroy must not recycle it.
            foreground = null;
            MyApplication.getInstance().lastStatus = "1";
            dismiss();
            Log.e("DILOGDISMISS", "-->" + destroyed);
            if (!destroyed) {
                Intent intent = new Intent(context, UnityPlayerActivity.class);
                intent.putExtra("cutPath", CutPathHolder.cutFilePath);
                intent.putExtra("json", MyApplication.getInstance().lastStatusCode);
                ((Activity) context).startActivity(intent);
            }

        }

    }


    /**
     * Finds the bounding box of pixels whose ARGB value is non-zero. It scans columns from the
     * left, rows from the top, columns from the right, then rows from the bottom, and each later
     * scan is limited by the bounds already found. A 10x10 image with non-zero pixels only in
     * columns 3 to 6 and rows 2 to 7 gives left 3, top 2, right 6 and bottom 7, so it returns a
     * 3x5 crop starting at (3, 2). An all-zero image never moves the bounds and comes back at full
     * size.
     */
    public Bitmap trimTransparentBorders(Bitmap source) {
        int left = 0, right = source.getWidth(), top = 0, bottom = source.getHeight();

        // Scan from the left
        int[] pixels = new int[source.getWidth() * source.getHeight()];
        // One getPixels copy holds the whole image row by row, so pixel (x, y) sits at y * width +
        // x; it takes width times height ints of memory.
        source.getPixels(pixels, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
        for (int x = 0; x < source.getWidth(); x++) {
            boolean foundNonTransparent = false;
            for (int y = 0; y < source.getHeight(); y++) {
                // Only a value of exactly 0 counts as empty; a fully transparent pixel with
                // non-zero colour bits stops the scan.
                if (pixels[y * source.getWidth() + x] != 0) {
                    foundNonTransparent = true;
                    break;
                }
            }
            if (foundNonTransparent) {
                left = x;
                break;
            }
        }


        // Scan from the top
        for (int y = 0; y < source.getHeight(); y++) {
            boolean foundNonTransparent = false;
            for (int x = left; x < source.getWidth(); x++) {
                if (pixels[y * source.getWidth() + x] != 0) {
                    foundNonTransparent = true;
                    break;
                }
            }
            if (foundNonTransparent) {
                top = y;
                break;
            }
        }

        // Scan from the right
        for (int x = source.getWidth() - 1; x >= left; x--) {
            boolean foundNonTransparent = false;
            for (int y = source.getHeight() - 1; y >= top; y--) {
                if (pixels[y * source.getWidth() + x] != 0) {
                    foundNonTransparent = true;
                    break;
                }
            }
            if (foundNonTransparent) {
                right = x;
                break;
            }
        }

        // Scan from the bottom
        for (int y = source.getHeight() - 1; y >= top; y--) {
            boolean foundNonTransparent = false;
            for (int x = source.getWidth() - 1; x >= left; x--) {
                if (pixels[y * source.getWidth() + x] != 0) {
                    foundNonTransparent = true;
                    break;
                }
            }
            if (foundNonTransparent) {
                bottom = y;
                break;
            }
        }

        return Bitmap.createBitmap(source, left, top, right - left, bottom - top);
    }

    /**
     * Dismisses whenever the host pauses, so leaving the screen abandons the cut, and onDestroy
     * then cancels the tasks.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Tells the Unity object ApplicationManager to run OnExitPanelCancelClick with an empty
        // argument.
        UnityPlayer.UnitySendMessage("ApplicationManager", "OnExitPanelCancelClick", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, StyleIds.dialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(LayoutIds.dialogLayout, container, false);
    }

    /**
     * Stops the analyzer, recycles the source bitmap and any foreground not yet handed to
     * SaveTempTask, and cancels both tasks; a cancelled AsyncTask skips onPostExecute.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        destroyed = true;
        if (segmentationAnalyzer != null) {
            try {
                segmentationAnalyzer.stop();
            } catch (IOException e) {
                Log.e("TAG", "Stop analyzer failed: " + e.getMessage());
            }
        }
        BitmapUtils.recycleBitmaps(CutPathHolder.sourceBitmap, this.foreground);
        if (overlay != null) {
            overlay.clear();
            overlay = null;
        }
        if (loadTask != null)
            loadTask.cancel(true);
        if (cutTask != null)
            cutTask.cancel(true);

    }

    /**
     * Binds the views, blocks cancelling, expands the sheet when shown, picks the source image and
     * starts SaveSourceTask.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        imageView = (ImageView) view.findViewById(ViewIds.imageView);
        overlay = (GraphicOverlay) view.findViewById(ViewIds.overlayView);
        contentView = view.findViewById(ViewIds.contentView);
        progressBar = (ProgressBar) view.findViewById(ViewIds.progressBar);
        TextView loadingText = view.findViewById(ViewIds.loadingText);
        loadingText.setText("Please Wait...");

        // With cancelling off, back presses and outside taps no longer close the sheet; the close
        // button and the processing steps dismiss it instead.
        getDialog().setCancelable(false);
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                expandBottomSheet(d);
            }
        });

        ArrayList<Transfer> imageRecords = new ArrayList<>();
        ArrayList<Transfer> allRecords = new FaceDetectionDb(context).getSingleFaceItems();

        // Picks one of the first six records at random. With nine records, indices 0 to 5 are
        // copied and nextInt(6) selects among them; with three, nextInt(3). With no records,
        // imagePath stays null and the load task still runs with it.
        if (allRecords != null && allRecords.size() != 0) {
        for (int i = 0; i < allRecords.size(); i++) {
            // Only the first six records are candidates
            if (i <= 5) {
                imageRecords.add(allRecords.get(i));
            }
        }
        Random random = new Random();
        int randomIntValue = random.nextInt(imageRecords.size());
        imagePath = imageRecords.get(randomIntValue).getSource().toString();
    }



        // Kept in a field so onDestroy can cancel it.
        loadTask = new SaveSourceTask();
        loadTask.execute(imagePath);


        final View closeButton = view.findViewById(ViewIds.closeButton);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts close-button taps in MyApplication before dismissing.
                MyApplication.getInstance().themeClickCount++;
                dismiss();
            }
        });

    }


    /**
     * Copies the chosen image to a timestamped PNG under saveFolderPath/NotificationCropImage,
     * records it as lastSavedPath and decodes it for segmentation; segmentation then starts on the
     * main thread.
     */
    public class SaveSourceTask extends AsyncTask<String, Void, Void> {

        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(String... strings) {
            try {
                String path = strings[0];

                String tempPath = MyApplication.getInstance().saveFolderPath + "/" + "NotificationCropImage";

                Log.i("TagDrip", "Save Path : " + tempPath);

                new File(tempPath).getParentFile().mkdirs();

                File direct = new File(tempPath);
                if (!direct.exists()) {

                    direct.mkdirs();
                }

                if (direct.canWrite()) {

                    String saveDirWritePath = direct.getPath();
                }
                File file = new File(direct, "NotificationCropImage_" + String.format("%d.png", System.currentTimeMillis()));
                FileOutputStream outputStream = null;

                try {
                    // imagePath is parsed as a URI and loaded through the content resolver.
                    Bitmap saveBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(),
                            Uri.parse(path));
                    outputStream = new FileOutputStream(file);
                    saveBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    MyApplication.getInstance().lastSavedPath = file.getAbsolutePath();
                    Log.e("savefinal_img" , "se " + direct.getAbsolutePath());
                    outputStream.flush();
                    outputStream.close();
                    // Decodes the copied file rather than the original URI, filling
                    // CutPathHolder.sourceBitmap.
                    decodeScaledBitmap(file.getAbsolutePath());

                } catch (IOException e) {
                    e.printStackTrace();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Runs even if the background step failed; startSegmentation then decides by whether
            // CutPathHolder.sourceBitmap is null.
            startSegmentation();
            finished = true;
        }

    }

    /**
     * The foreground goes into the sourceBitmap field before execute because
     * CutImageTask.doInBackground reads that field and ignores its String argument.
     */
    public void startCutTask(Bitmap foreground) {
        cutTask = new CutImageTask();
        sourceBitmap = foreground;
        cutTask.execute("");
    }

    /**
     * Saves the untrimmed foreground as a timestamped PNG under saveFolderPath/.temp and stores
     * the File in MyApplication.tempFile; it also points CutPathHolder.tempFolderPath at this
     * folder, replacing the Eraserphoto path.
     */
    public class SaveTempTask extends AsyncTask<Void, Void, Void> {

        /**
         * The field initializer runs at construction, so the task keeps the bitmap after the
         * dialog clears its foreground field.
         */
        private final Bitmap bitmap = foreground;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... strings) {

            File direct;
            File sdCard = Environment.getExternalStorageDirectory();
            String tempPath = MyApplication.getInstance().saveFolderPath + "/.temp";
            String path = tempPath;

            Log.i("TagDrip", "Save Path : " + path);
            CutPathHolder.tempFolderPath = path;


            new File(path).getParentFile().mkdirs();

            direct = new File(tempPath);
            if (!direct.exists()) {

                direct.mkdirs();
            }

            if (direct.canWrite()) {

                String saveDirWritePath = direct.getPath();
            }
            MyApplication.getInstance().tempFile = new File(direct, String.format("%d.png", System.currentTimeMillis()));
            FileOutputStream out = null;

            try {
                out = new FileOutputStream(MyApplication.getInstance().tempFile);
                // Uses the foreground captured when this task was created.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                Log.e("savefinal_img_t", "se ");
                out.flush();
                out.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }

    }

}
