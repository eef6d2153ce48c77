/*
 * Exercises the cropping and erasing screens with native graphics on, so bitmaps hold real pixels
 * that can be saved, decoded and sampled. Shared helpers build a PNG with a known red rectangle,
 * crop exactly that rectangle in CropImageActivity, and set up EraseImageActivity in erase mode.
 * Tests read the results through CutPathHolder's static fields, UnityPlayer's recorded messages,
 * MyApplication's lists and the started intents. Much of the work finishes on background threads,
 * so the tests poll with waitFor instead of a single looper idle. The static fields carry state
 * between tests, so several tests reset the ones they check.
 */
package com.example.imagebackgroundremove.cropper;

import static com.example.imagebackgroundremove.song.MusicPickerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.example.imagebackgroundremove.activity.ImageEditSlideShowActivity;
import com.example.imagebackgroundremove.activity.UnityPlayerActivity;
import com.example.imagebackgroundremove.activity.dripandslideshowmix.ImageEditDripSlideShowActivity;
import com.example.imagebackgroundremove.activity.dripandslideshowmix.NewImageEditSlideShowActivity;
import com.example.imagebackgroundremove.activity.neweraser.EraseImageActivity;
import com.example.imagebackgroundremove.app.MyApplication;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.cutpath.CutPathHolder;
import app.media2.Attachment;
import app.erase.EraseView;
import app.imageutil.ImageAutoCropper;

/** The cropper screen and its cut-out, the auto-fit, the eraser. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropsTest {

    /** A PNG of the given size: a red figure (20..99 x 20..139) on a white ground. */
    static File figure(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        // The loops stop at the image edge, so a smaller image gets a clipped figure. At 120 x 160
        // the figure is 80 x 120 pixels, which the crop test expects back.
        for (int x = 20; x < Math.min(100, width); x++) for (int y = 20; y < Math.min(140, height); y++) bitmap.setPixel(x, y, Color.RED);
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the red and white values read back exactly.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Crops the figure out of a 120 x 160 photo and cuts it out; the screen then opens the editor. */
    static CropImageActivity cropTheFigure(String json) throws Exception {
        // The cropper receives the photo as a file URI string in "path" and the template JSON in
        // "json".
        Intent intent = new Intent().putExtra("path", Uri.fromFile(figure(120, 160)).toString()).putExtra("json", json);
        CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        // The crop rectangle can only be set once the image is decoded and laid out, which a
        // non-null whole-image rect signals.
        waitFor(() -> activity.cropImageView.getWholeImageRect() != null);
        // Matches the red figure exactly: 20..99 by 20..139, giving a crop of 100-20=80 by
        // 140-20=120.
        activity.cropImageView.setCropRect(new Rect(20, 20, 100, 140));
        activity.cropButton.performClick();
        // The activity finishes after saving the cut-out and launching the editor, and that work
        // runs off the main thread.
        waitFor(activity::isFinishing);
        return activity;
    }

    @Test
    public void cropsTheChosenRectangleCutsItOutAndOpensTheEditor() throws Exception {
        CropImageActivity activity = cropTheFigure("{}");
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        String cutPath = CutPathHolder.cutPath;
        // The path is also the assertion message, so a failure shows where the cut-out was
        // written.
        assertTrue(cutPath, cutPath.contains("/CutPhotos/"));
        Bitmap cut = BitmapFactory.decodeFile(cutPath);
        // A tolerance of one pixel allows for rounding when the crop rect is mapped to image
        // pixels.
        assertEquals(80, cut.getWidth(), 1);
        assertEquals(120, cut.getHeight(), 1);
        // (40,60) is the centre of the 80 x 120 cut-out, inside the red area; the thresholds allow
        // small colour shifts rather than exact red.
        int pixel = cut.getPixel(40, 60);
        assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 20);
    }

    @Test
    public void eraseInTheDripEditorOpensTheEraserOnTheCutOutAndDoneSendsItBack() throws Exception {
        CutPathHolder.selectedImage = null; // as in a fresh process
        // Theme JSON for the drip editor path, with one image and an output size of 720 x 1280.
        String drip = new JSONObject().put("path", "THEME").put("name", "current").put("category", "Love").put("dripeSize", 1.25).put("themeType", 0)
                .put("imageCount", 1).put("imageHeight", 1280).put("imageWidth", 720).toString();
        Intent editorIntent = shadowOf(cropTheFigure(drip)).getNextStartedActivity();
        waitFor(() -> CutPathHolder.selectedImage != null); // the untrimmed cut-out is written
        UnityPlayerActivity editor = Robolectric.buildActivity(UnityPlayerActivity.class, editorIntent).setup().get();
        // Erase in the editor starts EraseImageActivity with two file paths, and both files
        // measure the 80 x 120 crop.
        editor.eraseButton.performClick();
        Intent erase = shadowOf(editor).getNextStartedActivity();
        assertEquals(EraseImageActivity.class.getName(), erase.getComponent().getClassName());
        assertEquals(80, BitmapFactory.decodeFile(erase.getStringExtra("image_Uri")).getWidth());
        assertEquals(120, BitmapFactory.decodeFile(erase.getStringExtra("crop_image")).getHeight());

        EraseImageActivity eraser = Robolectric.buildActivity(EraseImageActivity.class, erase).setup().get();
        // One entry on the undo stack means the eraser has loaded its images and stored its first
        // state.
        waitFor(() -> eraser.eraseView.undoStack.size() == 1);
        eraser.doneButton.performClick();
        waitFor(eraser::isFinishing);
        // Done sends LoadNewCropImages with the current cut path to the Unity player.
        // UnityPlayer.messages records sends, so the last entry is the one this test caused.
        UnityPlayer.Message sent = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        assertEquals("LoadNewCropImages", sent.method);
        assertEquals(CutPathHolder.cutPath, sent.arg);
    }

    @Test
    public void autoCropFitsThePhotoOverItsBlurredCopy() {
        Bitmap photo = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // Fits a 100 x 50 solid red photo into a 60 x 120 canvas. The output has the canvas size,
        // red at the centre, and a fully opaque corner, so the space around the photo is filled,
        // not left transparent.
        Bitmap fitted = new ImageAutoCropper().fitToCanvas(photo, 60, 120);
        assertEquals(60, fitted.getWidth());
        assertEquals(120, fitted.getHeight());
        assertEquals(Color.RED, fitted.getPixel(30, 60));
        assertEquals(255, Color.alpha(fitted.getPixel(0, 0)));
    }

    static void stroke(EraseView view, float x, float y) {
        // All three events share one timestamp. The stroke runs 30 pixels to the right along row y
        // and is fed straight into onTouch rather than dispatched through the view tree.
        long t = SystemClock.uptimeMillis();
        view.onTouch(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouch(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + 20, y, 0));
        view.onTouch(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x + 30, y, 0));
    }

    /** The eraser on a 200 x 200 figure, drawn once and in erase mode. */
    static EraseImageActivity eraserInEraseMode() throws Exception {
        // Two separate copies of the figure: one is the original and one is the cut-out the eraser
        // edits, which CutPathHolder.imagePath points at.
        File original = figure(200, 200), cut = figure(200, 200);
        CutPathHolder.imagePath = cut.getPath();
        // Clears the holder's mode flag before the screen reads it; the click below then selects
        // erase mode.
        CutPathHolder.eraserMode = false;
        EraseImageActivity activity = Robolectric.buildActivity(EraseImageActivity.class,
                new Intent().putExtra("image_Uri", original.getPath()).putExtra("crop_image", cut.getPath())).setup().get();
        waitFor(() -> activity.eraseView.undoStack.size() == 1);
        // Robolectric does not draw views by itself, so the view is drawn once by hand onto an
        // off-screen 400 x 400 canvas before any touch.
        activity.eraseView.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        activity.eraseModeButton.performClick();
        return activity;
    }

    @Test
    public void eraserErasesUndoRestoresDoneWritesThePng() throws Exception {
        EraseImageActivity activity = eraserInEraseMode();
        EraseView view = activity.eraseView;
        // The touch starts at (50, 60 + brushRadius) and moves to x=80. The test expects pixel
        // (60,60) to turn transparent, so the erased point sits brushRadius above the touch.
        int x = 50, y = 60 + view.brushRadius;
        // (60,60) lies inside the red figure, so it is opaque red before the stroke.
        int before = view.resultBitmap.getPixel(60, 60);
        stroke(view, x, y);
        assertEquals(0, Color.alpha(view.resultBitmap.getPixel(60, 60)));
        // The stroke's undo entry is pushed asynchronously; two entries are the initial state plus
        // the stroke.
        waitFor(() -> view.undoStack.size() == 2);

        // The reset button undoes the last stroke and restores the pixel exactly.
        activity.resetButton.performClick();
        assertEquals(before, view.resultBitmap.getPixel(60, 60));

        activity.doneButton.performClick();
        waitFor(() -> activity.isFinishing());
        UnityPlayer.Message sent = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        assertEquals("LoadNewCropImages", sent.method);
        // The sent path must decode to a non-empty image, proving Done wrote a PNG there.
        assertTrue(BitmapFactory.decodeFile(sent.arg).getWidth() > 0);
    }

    @Test
    public void redoShowsTheUndoneStrokeAndANewStrokeEndsIt() throws Exception {
        EraseImageActivity activity = eraserInEraseMode();
        EraseView view = activity.eraseView;
        stroke(view, 50, 60 + view.brushRadius);
        waitFor(() -> view.undoStack.size() == 2);
        activity.resetButton.performClick();
        activity.eraseModeButton.performClick(); // erase picked again before redo
        // resetUndoButton redoes the stroke. (60,60) is transparent again while (150,150), outside
        // the stroke, stays opaque.
        activity.resetUndoButton.performClick();
        assertEquals(0, Color.alpha(view.resultBitmap.getPixel(60, 60)));
        assertEquals(255, Color.alpha(view.resultBitmap.getPixel(150, 150)));

        // Undo, then a new stroke at (100, 150 + brushRadius). The redo that follows finds no redo
        // entry for the first stroke, so it brings nothing back.
        activity.resetButton.performClick();
        stroke(view, 100, 150 + view.brushRadius);
        waitFor(() -> view.undoStack.size() == 2);
        activity.resetUndoButton.performClick();
        // (110,150) stays erased from the fresh stroke and (60,60) stays opaque, so the undone
        // first stroke is gone for good.
        assertEquals(0, Color.alpha(view.resultBitmap.getPixel(110, 150)));
        assertEquals(255, Color.alpha(view.resultBitmap.getPixel(60, 60)));
    }

    @Test
    public void aCropOfAPhotoThatCannotBeReadSaysSoAndFreesTheScreen() throws Exception {
        // An empty temp file with a .jpg name cannot be decoded as an image.
        File unreadable = File.createTempFile("photo", ".jpg");
        CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class,
                new Intent().putExtra("path", Uri.fromFile(unreadable).toString())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.cropButton.performClick();
        // isProcessing turns false once the failed crop is over, and the toast must carry the
        // no-image message.
        waitFor(() -> !activity.isProcessing);
        assertEquals(activity.getString(app.res.StringIds.no_image_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSeriesPhotoThatCannotBeReadIsNotReportedCropped() throws Exception {
        File unreadable = File.createTempFile("photo", ".jpg");
        Attachment item = new Attachment();
        item.setUri(Uri.fromFile(unreadable));
        item.setName(unreadable.getPath());
        // The pending list holds only the unreadable photo, so the series screen's only crop
        // fails.
        MyApplication.getInstance().pendingList = new ArrayList<>(List.of(item));
        Intent intent = new Intent().putExtra("imgPath", item.getUri().toString()).putExtra("width", 30).putExtra("height", 40);
        ImageEditSlideShowActivity series = Robolectric.buildActivity(ImageEditSlideShowActivity.class, intent).setup().get();
        waitFor(() -> !series.isCropping);
        // Done on a photo that fails to read must leave the screen open instead of reporting the
        // series cropped.
        series.doneButton.performClick();
        waitFor(() -> !series.isCropping);
        assertFalse(series.isFinishing());
    }

    @Test
    public void theEditorsSeriesPhotoThatCannotBeSavedIsNotReportedCropped() throws Exception {
        // No slot needs background removal, so only the crop result matters.
        MyApplication.getInstance().backgroundRemoveIndexes = new String[0];
        Attachment item = new Attachment();
        item.setUri(Uri.fromFile(figure(120, 160)));
        item.setName(item.getUri().getPath());
        MyApplication.getInstance().pendingList = new ArrayList<>(List.of(item));
        NewImageEditSlideShowActivity series = Robolectric.buildActivity(NewImageEditSlideShowActivity.class,
                new Intent().putExtra("imgPath", item.getUri().toString()).putExtra("width", 30).putExtra("height", 40)).setup().get();
        CropImageView crop = series.findViewById(app.res.ViewIds.cropImageView);
        // Calls the crop-complete callback directly with a null bitmap and an IOException, the
        // shape a failed save delivers.
        series.onCropImageComplete(crop, new CropImageView.CropImageResult(null, new java.io.IOException("no space left"), new Rect()));
        assertFalse(series.isFinishing());
    }

    @Test
    public void aDripSeriesPhotoThatCannotBeReadIsNotHandedOn() throws Exception {
        // recentItems is static, so entries from earlier tests are removed first.
        MyApplication.recentItems.clear();
        MyApplication.getInstance().backgroundRemoveIndexes = new String[0];
        // Two photos: the first is an empty, unreadable file and the second a readable figure. The
        // template size travels as "hight" and "width".
        Intent intent = new Intent().putExtra("json", "{}").putExtra("seq", "0|1").putExtra("hight", 40).putExtra("width", 30)
                .putExtra("path", Uri.fromFile(File.createTempFile("photo", ".jpg")) + "|" + Uri.fromFile(figure(120, 160)));
        ImageEditDripSlideShowActivity activity = Robolectric.buildActivity(ImageEditDripSlideShowActivity.class, intent).setup().get();
        waitFor(() -> !activity.busy);
        activity.saveButton.performClick();
        waitFor(() -> !activity.busy);
        // The index stays at 0 and nothing is added to recentItems, so the unreadable first photo
        // is neither passed on nor skipped.
        assertEquals(0, activity.currentIndex);
        assertTrue(MyApplication.recentItems.isEmpty());
    }

    @Test
    public void aSeriesIsCroppedAtTheTemplateSizeAndHandedOn() throws Exception {
        MyApplication.recentItems.clear();
        // Slots 1 and 2 are marked for background removal; slot 0 is not.
        MyApplication.getInstance().backgroundRemoveIndexes = new String[]{"1", "2"};
        String[] uris = new String[3];
        for (int i = 0; i < 3; i++) uris[i] = Uri.fromFile(figure(120, 160)).toString();
        Intent intent = new Intent().putExtra("json", "{}").putExtra("path", String.join("|", uris)).putExtra("seq", "0|1|2")
                .putExtra("hight", 40).putExtra("width", 30);
        ImageEditDripSlideShowActivity activity = Robolectric.buildActivity(ImageEditDripSlideShowActivity.class, intent).setup().get();
        for (int i = 0; i < 3; i++) {
            int index = i;
            // Each save is clicked only once the screen has reached that index, finished the
            // previous step and laid out the next image.
            waitFor(() -> activity.currentIndex == index && !activity.busy && activity.cropView.getWholeImageRect() != null);
            activity.saveButton.performClick();
        }
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        // All three photos reach the editor in the imagesPath array of cutPath.
        assertEquals(3, new JSONObject(next.getStringExtra("cutPath")).getJSONArray("imagesPath").length());
        Bitmap first = BitmapFactory.decodeFile(MyApplication.recentItems.get(0).getName());
        // The crop is saved at the template size of 30 x 40, whatever the 120 x 160 source.
        assertEquals(30, first.getWidth());
        assertEquals(40, first.getHeight());
        String[] cutOuts = next.getStringExtra("bgRemovedPath").split("\\|");
        // bgRemovedPath holds one entry per marked slot, two here. The second is a decodable file
        // under Eraserphoto.
        assertEquals(2, cutOuts.length);
        assertTrue(cutOuts[1].contains("/Eraserphoto/") && BitmapFactory.decodeFile(cutOuts[1]) != null);
    }

    @Test
    public void aSeriesWhoseLastPhotoIsAlreadyCroppedOpensTheEditor() throws Exception {
        MyApplication.recentItems.clear();
        MyApplication.getInstance().backgroundRemoveIndexes = new String[0];
        Uri first = Uri.fromFile(figure(120, 160)), last = Uri.fromFile(figure(120, 160));
        Attachment cropped = new Attachment();
        cropped.setUri(last);
        cropped.setName(figure(30, 40).getPath());
        // recentItems already holds a 30 x 40 crop for the last photo, so one save of the first
        // photo completes the series.
        MyApplication.recentItems.add(cropped);
        Intent intent = new Intent().putExtra("json", "{}").putExtra("path", first + "|" + last).putExtra("seq", "0|1")
                .putExtra("hight", 40).putExtra("width", 30);
        ImageEditDripSlideShowActivity activity = Robolectric.buildActivity(ImageEditDripSlideShowActivity.class, intent).setup().get();
        waitFor(() -> !activity.busy && activity.cropView.getWholeImageRect() != null);
        activity.saveButton.performClick();
        waitFor(activity::isFinishing);
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedSegmentationTellsTheUser() throws Exception {
        CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class,
                new Intent().putExtra("path", Uri.fromFile(figure(120, 160)).toString())).setup().get();
        // A recycled bitmap as the segmentation source makes segmentation fail.
        Bitmap gone = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        gone.recycle();
        CutPathHolder.sourceBitmap = gone;
        // startSegmentation is private, so it is called through reflection.
        java.lang.reflect.Method segment = CropImageActivity.class.getDeclaredMethod("startSegmentation");
        segment.setAccessible(true);
        segment.invoke(activity);
        // The failure toast is posted to the main looper, so the looper is drained before reading
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(app.res.StringIds.segmentation_failed_message), ShadowToast.getTextOfLatestToast());
    }
}
