/*
 * Lets the user edit a cut-out image over its original in an EraseView, then saves the result as a
 * PNG and passes its path on. onCreate reads two file paths from the intent, decodes both images,
 * scales them to the screen, builds the EraseView and wires the tool buttons and three seek bars
 * to it. The done button copies the view's bitmap into originalBitmap and starts SaveImageTask.
 * That task stores the bitmap in CutPathHolder and writes it to a path chosen by
 * CutPathHolder.eraserMode and fromEdit. On the main thread it then hands the path to Unity or to
 * MyApplication.recentItems and closes the screen. onDestroy recycles the bitmaps held here and in
 * the EraseView.
 */
package com.example.imagebackgroundremove.activity.neweraser;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.cutpath.CutPathHolder;
import dialog.LoadingDialog2;
import app.erase.EraseView;
import app.media2.Attachment;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.ViewIds;
import util.AdLog;

import com.example.imagebackgroundremove.activity.UnityPlayerActivity;
import com.example.imagebackgroundremove.app.MyApplication;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

public class EraseImageActivity extends AppCompatActivity {

    public float screenDensity;
    /**
     * Set to true in the constructor and to false in onDestroy.
     */
    public boolean isActive;
    public EraseView eraseView;
    public final Context context;
    public RelativeLayout canvasContainer;
    /**
     * originalBitmap first holds the image decoded from the image_Uri extra. When done is pressed
     * it is replaced by the EraseView's result, which SaveImageTask then reads on its background
     * thread.
     */
    public Bitmap originalBitmap, cropBitmap;
    public Uri imageUri, cropImageUri;
    public InputStream imageInputStream;
    public ImageButton eraseModeButton, restoreModeButton, clearButton, undoButton, resetButton, resetUndoButton;
    public Button doneButton;
    public TextView eraseLabel, clearLabel, resetLabelSecond, resetLabel, undoLabel;
    public ImageView backButton;
    public LinearLayout sizePanel;
    public RelativeLayout eraserPanel;
    public SeekBar strokeSeekBar, opacitySeekBar, smoothnessSeekBar;
    public RelativeLayout firstToolTab, secondToolTab;
    public Handler uiHandler;
    public int screenHeight;
    public int screenWidth;
    public RelativeLayout topBar;
    public String imagePath;
    public String cropImagePath;
    /**
     * Created and shown on the first done tap only, and dismissed in onPostExecute.
     */
    public LoadingDialog2 progressDialog;
    /**
     * Assigned only in eraser mode, by doInBackground.
     */
    public String savedPath;
    /**
     * fromEdit and photoPosition change only when the intent carries isFromEdit; otherwise they
     * stay false and 0.
     */
    public boolean fromEdit = false;
    public int photoPosition;
    /**
     * photoSourcePath and cropImagePath1 are copied from the recent item in doInBackground, then
     * reused in onPostExecute to rebuild that entry.
     */
    public Uri photoSourcePath;
    public String cropImagePath1;

    /**
     * The no-argument Handler binds to the looper of the constructing thread, which for an
     * activity is the main thread, so every postDelayed callback below runs on the UI thread.
     */
    public EraseImageActivity() {
        context = this;
        uiHandler = new Handler();
        isActive = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the process VM policy with one built with no detections enabled.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        setContentView(LayoutIds.activity_erase_image);
        MyApplication.getInstance().registerActivity(this);
        // These pixel sizes are the bounds for scaleToFit. Each image gets its own factor, so two
        // sources of different shape can end at different sizes.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        screenDensity = getResources().getDisplayMetrics().density;
        topBar = findViewById(ViewIds.top_bar);
        canvasContainer = findViewById(ViewIds.canvas_container);
        eraseModeButton = findViewById(ViewIds.erase_mode_button);
        restoreModeButton = findViewById(ViewIds.restore_mode_button);
        clearButton = findViewById(ViewIds.clear_button);
        undoButton = findViewById(ViewIds.undo_button);
        resetButton = findViewById(ViewIds.reset_button);
        resetUndoButton = findViewById(ViewIds.reset_undo_button);
        doneButton = findViewById(ViewIds.done_button);
        eraseLabel = findViewById(ViewIds.erase_label);
        clearLabel = findViewById(ViewIds.clear_label);
        resetLabelSecond = findViewById(ViewIds.reset_label_second);
        resetLabel = findViewById(ViewIds.reset_label);
        undoLabel = findViewById(ViewIds.undo_label);
        backButton = findViewById(ViewIds.back_button);
        sizePanel = findViewById(ViewIds.size_panel);
        eraserPanel = findViewById(ViewIds.eraser_panel);
        strokeSeekBar = findViewById(ViewIds.stroke_seek_bar);
        opacitySeekBar = findViewById(ViewIds.opacity_seek_bar);
        smoothnessSeekBar = findViewById(ViewIds.smoothness_seek_bar);
        // The clear button's tab starts highlighted, which matches the zoom-only EraseView state
        // set below and restored by the clear button.
        RelativeLayout tool1 = (RelativeLayout) findViewById(ViewIds.clear_button).getParent();
        firstToolTab = tool1;
        tool1.setBackgroundResource(DrawableRes.selected_tool_background);
        secondToolTab = (RelativeLayout) findViewById(ViewIds.reset_button).getParent();

        imagePath = getIntent().getStringExtra("image_Uri");
        cropImagePath = getIntent().getStringExtra("crop_image");
        if (getIntent().hasExtra("isFromEdit")) {
            fromEdit = getIntent().getBooleanExtra("isFromEdit", false);
            photoPosition = getIntent().getIntExtra("pos", 0);
        }
        AdLog.logError("fafadsdas", ">>>>>> 1" + imagePath);
        AdLog.logError("fafadsdas", ">>>>>> 2" + cropImagePath);

        imageUri = Uri.parse("file://" + imagePath);
        cropImageUri = Uri.parse("file://" + cropImagePath);
        imageInputStream = null;
        // If opening fails, the exception is only printed and the stream stays null before it is
        // decoded.
        try {
            imageInputStream = getContentResolver().openInputStream(imageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        originalBitmap = BitmapFactory.decodeStream(imageInputStream);
        originalBitmap = scaleToFit(originalBitmap, this.screenWidth, this.screenHeight);
        InputStream inputStream1 = null;
        try {
            inputStream1 = getContentResolver().openInputStream(cropImageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        cropBitmap = BitmapFactory.decodeStream(inputStream1);
        cropBitmap = scaleToFit(cropBitmap, this.screenWidth, this.screenHeight);
        AdLog.logError("fafadsdas", ">>>>>>" + cropImageUri);
        // The view receives both scaled bitmaps. The flags that follow put it in zoom-only mode
        // with erasing off, matching the clear button.
        eraseView = new EraseView(this, originalBitmap, cropBitmap);
        canvasContainer.addView(eraseView);
        eraseView.updateCursorColors(false, false);
        eraseView.pendingDraw = false;
        eraseView.eraseEnabled = false;
        eraseView.zoomEnabled = true;
        eraseView.autoEraseEnabled = false;

        // Highlights this button's tab, calls undo on the view, and clears the highlight 300 ms
        // later through uiHandler. The view parameter is final so the delayed runnable can use it.
        resetButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                onSecondToolFocusChange(view, true);
                eraseView.undo();
                uiHandler.postDelayed(new Runnable() {
                    public void run() {
                        onSecondToolFocusChange(view, false);
                    }
                }, 300L);
            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Same pattern as the button above, but it calls redo.
        resetUndoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                onSecondToolFocusChange(view, true);
                eraseView.redo();
                uiHandler.postDelayed(new Runnable() {
                    public void run() {
                        onSecondToolFocusChange(view, false);
                    }
                }, 300L);

            }
        });
        // clickCount is a shared counter on MyApplication, raised by this button and the three
        // mode buttons.
        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MyApplication.getInstance().clickCount = MyApplication.getInstance().clickCount + 1;
                // Later taps reuse the dialog that already exists instead of creating another.
                if (progressDialog == null) {
                    progressDialog = new LoadingDialog2(EraseImageActivity.this);
                    progressDialog.show();
                }

                // After 500 ms, on the main thread, the edited bitmap is read from the view before
                // the task starts. The read must come first because doInBackground copies
                // originalBitmap into CutPathHolder.bitmap.
                uiHandler.postDelayed(new Runnable() {
                    public void run() {
                        originalBitmap = eraseView.getBitmap();
                        new SaveImageTask().execute();
                    }
                }, 500L);
            }
        });

        // Erase mode turns erasing on and zoom off, selects mode 0 and shows both panels.
        eraseModeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MyApplication.getInstance().clickCount = MyApplication.getInstance().clickCount + 1;
                onFirstToolFocusChange(view, true);
                eraseView.pendingDraw = false;
                eraseView.eraseEnabled = true;
                eraseView.zoomEnabled = false;
                eraseView.autoEraseEnabled = false;
                eraseView.setMode(0);
                eraseView.updateCursorColors(true, false);
                sizePanel.setVisibility(View.VISIBLE);
                eraserPanel.setVisibility(View.VISIBLE);
            }
        });
        // This button turns autoEraseEnabled on, selects mode 1 and shows only the size panel.
        restoreModeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MyApplication.getInstance().clickCount = MyApplication.getInstance().clickCount + 1;
                onFirstToolFocusChange(view, true);
                eraseView.pendingDraw = false;
                eraseView.eraseEnabled = false;
                eraseView.zoomEnabled = false;
                eraseView.autoEraseEnabled = true;
                eraseView.setMode(1);
                eraseView.updateCursorColors(true, false);
                sizePanel.setVisibility(View.VISIBLE);
                eraserPanel.setVisibility(View.INVISIBLE);
            }
        });
        // Returns the view to the zoom-only state from onCreate and hides both panels.
        clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MyApplication.getInstance().clickCount = MyApplication.getInstance().clickCount + 1;
                onFirstToolFocusChange(view, true);
                eraseView.pendingDraw = false;
                eraseView.eraseEnabled = false;
                eraseView.zoomEnabled = true;
                eraseView.autoEraseEnabled = false;
                eraseView.updateCursorColors(false, false);
                sizePanel.setVisibility(View.INVISIBLE);
                eraserPanel.setVisibility(View.INVISIBLE);
            }
        });

        // Both panels stay hidden until a mode button is pressed.
        sizePanel.setVisibility(View.INVISIBLE);
        eraserPanel.setVisibility(View.INVISIBLE);
        // setProgress runs before the listener is attached, so the starting 30 is never sent to
        // the view. Once the bar moves, progress plus 8 is sent: 0..100 maps to 8..108, so 30
        // would give 38.
        strokeSeekBar.setMax(100);
        strokeSeekBar.setProgress(30);
        strokeSeekBar.setProgressDrawable(getResources().getDrawable(DrawableRes.seek_bar_progress));
        strokeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                eraseView.setPaintStrokeWidth(progress + 8);
            }
        });
        // The raw progress, 0..200, goes to setRadius with no offset.
        opacitySeekBar.setMax(200);
        opacitySeekBar.setProgress(100);
        opacitySeekBar.setProgressDrawable(getResources().getDrawable(DrawableRes.seek_bar_progress));
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                eraseView.setRadius(progress);
            }
        });
        // progress plus 2 is sent, so 0..40 maps to 2..42, and the starting 5 would give 7.
        smoothnessSeekBar.setMax(40);
        smoothnessSeekBar.setProgress(5);
        smoothnessSeekBar.setProgressDrawable(getResources().getDrawable(DrawableRes.seek_bar_progress));
        smoothnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                eraseView.setSmoothness(progress + 2);
            }
        });
    }

    /**
     * Keeps one highlighted tab for the mode buttons in firstToolTab. With hasFocus true, the
     * previous tab goes back to the plain color and the parent of view becomes the new selected
     * tab. The parent must be a RelativeLayout, or the cast throws ClassCastException.
     */
    public void onFirstToolFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            RelativeLayout relativeLayout = firstToolTab;
            if (relativeLayout != null) {
                relativeLayout.setBackgroundResource(ColorRes.tool_background);
            }
            RelativeLayout relativeLayout2 = (RelativeLayout) view.getParent();
            firstToolTab = relativeLayout2;
            relativeLayout2.setBackgroundResource(DrawableRes.selected_tool_background);
            return;
        }
        // With hasFocus false, only the background is reset; the reference is kept, so a later
        // true call resets that tab again with no harm.
        RelativeLayout relativeLayout3 = firstToolTab;
        if (relativeLayout3 != null) {
            relativeLayout3.setBackgroundResource(ColorRes.tool_background);
        }
    }

    /**
     * The same scheme for the undo/redo tab group. The two buttons call it with true and then with
     * false 300 ms later, so the highlight only flashes.
     */
    public void onSecondToolFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            RelativeLayout relativeLayout = secondToolTab;
            if (relativeLayout != null) {
                relativeLayout.setBackgroundResource(ColorRes.tool_background);
            }
            RelativeLayout relativeLayout2 = (RelativeLayout) view.getParent();
            secondToolTab = relativeLayout2;
            relativeLayout2.setBackgroundResource(DrawableRes.selected_tool_background);
            return;
        }
        RelativeLayout relativeLayout3 = secondToolTab;
        if (relativeLayout3 != null) {
            relativeLayout3.setBackgroundResource(ColorRes.tool_background);
        }
    }


    @Override
    public void onBackPressed() {
        // Closes the screen without saving; CutPathHolder and the recent items are left as they
        // were.
        finish();
    }


    @Override
    public void onDestroy() {
        Runtime.getRuntime().gc();

        // Marks the activity inactive before any bitmaps are released.
        this.isActive = false;
        if (this.originalBitmap != null) {
            this.originalBitmap.recycle();
            this.originalBitmap = null;
        }
        // The container is looked up again and emptied, so the EraseView is detached before its
        // bitmaps are recycled.
        canvasContainer = findViewById(ViewIds.canvas_container);
        canvasContainer.removeAllViews();
        // Clears the view's history stacks.
        eraseView.undoStack.clear();
        eraseView.redoStack.clear();
        // Each EraseView bitmap is recycled and its field set to null, so no later code can reach
        // a recycled bitmap through the view.
        if (eraseView.sourceBitmap != null) {
            eraseView.sourceBitmap.recycle();
            eraseView.sourceBitmap = null;
        }
        if (eraseView.resultBitmap != null) {
            eraseView.resultBitmap.recycle();
            eraseView.resultBitmap = null;
        }
        if (eraseView.backgroundBitmap != null) {
            eraseView.backgroundBitmap.recycle();
            eraseView.backgroundBitmap = null;
        }
        if (eraseView.resultBitmap != null) {
            eraseView.resultBitmap.recycle();
            eraseView.resultBitmap = null;
        }
        // Runs finalizers and requests a collection before handing off to the superclass.
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }


    // Trims the fully transparent border around the visible pixels.
    public Bitmap cropToContent(Bitmap bitmap) {
        // The bounds start inverted, with start at the full size and end at 0. Any pixel whose
        // ARGB int is not 0 counts as content, so only pixels with every channel zero are trimmed.
        int startX = bitmap.getWidth();
        int startY = bitmap.getHeight();
        int endX = 0;
        int endY = 0;

        // Reads one pixel per getPixel call, so the cost grows with width times height.
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int pixel = bitmap.getPixel(x, y);
                if (pixel != 0) {
                    if (startY > y) {
                        startY = y;
                    }
                    if (endY < y) {
                        endY = y;
                    }
                    if (startX > x) {
                        startX = x;
                    }
                    if (endX < x) {
                        endX = x;
                    }
                }
            }
        }

        // Width is endX minus startX. Content on columns 10 through 49 gives a crop that starts at
        // 10 and is 39 pixels wide; height works the same way.
        int originalWidth = endX - startX;
        int originalHeight = endY - startY;

        // With no content at all, startX is still the bitmap width and endX is 0, so the width is
        // negative. Content in a single row or column gives 0. In both cases the input bitmap is
        // returned unchanged.
        if (originalWidth > 0 && originalHeight > 0) {
            return Bitmap.createBitmap(bitmap, startX, startY, originalWidth, originalHeight);
        } else {
            return bitmap;
        }
    }


    // Scales the bitmap to fit inside the given size, keeping its aspect ratio.
    public Bitmap scaleToFit(Bitmap bitmap, int width, int height) {
        try {
            Bitmap bitmap1;
            float bWidth;
            float bHeight;
            float scaleX;
            float scaleY;

            bWidth = bitmap.getWidth();
            bHeight = bitmap.getHeight();

            // Both axes take the smaller factor. A 2000x1000 bitmap fitted to 1080x1920 gives
            // scaleX 0.54 and scaleY 1.92; 0.54 is kept, so the result is 1080x540. An exact size
            // match skips this block.
            if ((bHeight != height) || (bWidth != width)) {
                scaleX = (float) width / bWidth;
                scaleY = (float) height / bHeight;
                if (!(scaleX < scaleY)) {
                    scaleX = scaleY;
                }
                bHeight = scaleX * bHeight;
                bWidth *= scaleX;
            }

            // The float sizes are truncated to ints, so fractional pixels are dropped. A bitmap
            // that already matches is still copied at the same size.
            bitmap1 = bitmap.createScaledBitmap(bitmap, (int) bWidth, (int) bHeight, true);
            return bitmap1;

        } catch (Exception e) {
        }

        // Any exception, including one from a null bitmap, lands here, and the input is returned
        // as is.
        return bitmap;
    }


    public String saveEraserImage() {
        // The output keeps the source file's name under eraserBasePath. For example, an imagePath
        // ending in "p.png" is written to eraserBasePath + "/Eraserphoto/p.png".
        String destinationName = MyApplication.getInstance().eraserBasePath + "/Eraserphoto/" + new File(CutPathHolder.imagePath).getName();
        new File(destinationName).getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(destinationName);

            // Crops CutPathHolder.bitmap, which doInBackground assigns just before calling this
            // method.
            Bitmap croppedImage = cropToContent(CutPathHolder.bitmap);

            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            croppedImage.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // The path is returned even when writing failed, because exceptions are only printed. The
        // caller stores it as both eraserPath and resultPath.
        return destinationName;
    }

    /**
     * doInBackground runs off the main thread and writes the file. onPostExecute runs on the main
     * thread and updates Unity and the shared state.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Publishes the edited bitmap through the shared holder; both save branches read it
            // from there.
            CutPathHolder.bitmap = originalBitmap;
            if (CutPathHolder.eraserMode) {
                savedPath = saveEraserImage();
                CutPathHolder.eraserPath = savedPath;
                CutPathHolder.resultPath = CutPathHolder.eraserPath;
            } else {
                // Builds cutBasePath + "/CutPhotos/" + file name. For example, cutBasePath "/base"
                // with imagePath "/dcim/p.png" gives "/base/CutPhotos/p.png".
                StringBuilder sb = new StringBuilder();
                sb.append(MyApplication.getInstance().cutBasePath);
                sb.append("/");
                Objects.requireNonNull(MyApplication.getInstance());
                sb.append("CutPhotos");
                sb.append("/");
                if (!fromEdit) {
                    sb.append(new File(CutPathHolder.imagePath).getName());
                } else {
                    // In edit mode, the file name comes from the recent item's getMimeType value,
                    // which onPostExecute fills with a saved file path. The item's uri and name
                    // are kept so the entry can be rebuilt.
                    String editedImagePath = MyApplication.recentItems.get(photoPosition).getMimeType();
                    photoSourcePath = MyApplication.recentItems.get(photoPosition).getUri();
                    cropImagePath1 = MyApplication.recentItems.get(photoPosition).getName();
                    sb.append(new File(editedImagePath).getName());
                }
                String path = sb.toString();
                File file = new File(path);
                // Creates the parent folder before opening the output stream. requireNonNull
                // throws if the path has no parent.
                File parentFile = file.getParentFile();
                Objects.requireNonNull(parentFile);
                parentFile.mkdirs();
                File file2 = new File(sb.toString()).getParentFile();
                if (!file2.exists()) {
                    file2.mkdirs();

                }
                if (file2.canWrite()) {
                    file2.getPath();

                }
                try {
                    FileOutputStream out = new FileOutputStream(path);
                    // Only new cuts are cropped to content. Edited images are saved at full size.
                    if (!fromEdit) {
                        cropToContent(CutPathHolder.bitmap).compress(Bitmap.CompressFormat.PNG, 100, out);
                    } else {
                        CutPathHolder.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

                    }
                    out.flush();
                    out.close();
                } catch (FileNotFoundException e2) {
                    e2.printStackTrace();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
                // Both shared paths point at the new file after this. That also happens when the
                // write failed, since those exceptions are only printed.
                CutPathHolder.imagePath = path;
                CutPathHolder.resultPath = path;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Any IOException in this block, including a malformed URL, is printed, and the rest
            // of the method still runs.
            URL url = null;
            try {
                url = new URL(savedPath);
                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                Bitmap myBitmap2 = Bitmap.createBitmap(myBitmap.getWidth(), myBitmap.getHeight(), myBitmap.getConfig());
                if (myBitmap.sameAs(myBitmap2)) {
                    Log.d("empty", "bitmap");
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            // For a new cut, the saved path goes to the Unity object SelectCropImage, and also to
            // cutImageHandler when one is registered.
            if (!fromEdit) {
                String tag = "->" + CutPathHolder.imagePath;
                AdLog.logDebug("TagPath", tag);
                UnityPlayer.UnitySendMessage("SelectCropImage", "LoadNewCropImages", CutPathHolder.imagePath);
                if (MyApplication.getInstance().cutImageHandler != null) {
                    MyApplication.getInstance().cutImageHandler.loadCutImage(CutPathHolder.imagePath);
                }

            } else {
                // For an edit, the entry at photoPosition is replaced with a new Attachment. It
                // carries the new file path together with the original name and uri saved in
                // doInBackground.
                Attachment attachment = new Attachment();
                attachment.setMimeType(CutPathHolder.imagePath);
                attachment.setName(cropImagePath1);
                attachment.setUri(photoSourcePath);

                MyApplication.recentItems.set(photoPosition, attachment);
                // Joins every non-empty path, each followed by pathSeparator, so the list keeps a
                // trailing separator. Paths "a.png" and "b.png" with separator S give
                // "a.pngSb.pngS".
                String cutImageList = "";
                for (int iter = 0; iter < MyApplication.recentItems.size(); iter++) {
                    if (MyApplication.recentItems.get(iter).getMimeType() != null &&
                            !MyApplication.recentItems.get(iter).getMimeType().isEmpty() &&
                            !MyApplication.recentItems.get(iter).getMimeType().equalsIgnoreCase("")) {


                        cutImageList = cutImageList + MyApplication.recentItems.get(iter).getMimeType().toString() + MyApplication.pathSeparator;
                    }
                }
                // Drops the shared reference to the edited bitmap, and refreshFlag signals other
                // code to reload.
                CutPathHolder.bitmap = null;
                MyApplication.getInstance().refreshFlag = "1";

                // The Unity-side activity is updated only when it is currently a
                // UnityPlayerActivity.
                Activity currentActivityObject = UnityPlayer.currentActivity;
                if (currentActivityObject != null) {

                    if (currentActivityObject instanceof UnityPlayerActivity) {
                        ((UnityPlayerActivity) currentActivityObject).bgRemovedPath = cutImageList;
                        ((UnityPlayerActivity) currentActivityObject).flipButton.setImageResource(DrawableRes.flip_button_icon);
                        // Unity is sent the list only when at least one path was collected.
                        if (!cutImageList.equalsIgnoreCase("")) {
                            UnityPlayer.UnitySendMessage("LoadTransitionImage", "SetPath", cutImageList);
                        }
                    }

                }

            }
            // progressDialog is non-null here because the done click creates it before posting the
            // task.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Both branches end by closing this screen.
            finish();

            super.onPostExecute(result);
        }


    }
}
