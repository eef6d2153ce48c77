package com.example.imagebackgroundremove.cropper;

import static com.example.imagebackgroundremove.song.MusicPickerTest.waitFor;
import static org.junit.Assert.assertEquals;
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

import com.example.imagebackgroundremove.activity.UnityPlayerActivity;
import com.example.imagebackgroundremove.activity.dripandslideshowmix.ImageEditDripSlideShowActivity;
import com.example.imagebackgroundremove.activity.neweraser.EraseImageActivity;
import com.example.imagebackgroundremove.app.MyApplication;
import dialog.LoadingDialog2;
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

import app.cutpath.CutPathHolder;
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
        for (int x = 20; x < Math.min(100, width); x++) for (int y = 20; y < Math.min(140, height); y++) bitmap.setPixel(x, y, Color.RED);
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void cropsTheChosenRectangleCutsItOutAndOpensTheEditor() throws Exception {
        Intent intent = new Intent().putExtra("path", Uri.fromFile(figure(120, 160)).toString()).putExtra("json", "{}");
        CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        waitFor(() -> activity.cropImageView.getWholeImageRect() != null);
        activity.cropImageView.setCropRect(new Rect(20, 20, 100, 140));
        activity.cropButton.performClick();
        waitFor(() -> shadowOf(activity).getNextStartedActivity() != null || activity.isFinishing());

        String cutPath = CutPathHolder.cutPath;
        assertTrue(cutPath, cutPath.contains("/CutPhotos/"));
        Bitmap cut = BitmapFactory.decodeFile(cutPath);
        assertEquals(80, cut.getWidth());
        assertEquals(120, cut.getHeight());
        int pixel = cut.getPixel(40, 60);
        assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 20);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void trimKeepsEveryOpaqueRowAndColumn() {
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        for (int x = 10; x < 60; x++) for (int y = 5; y < 45; y++) bitmap.setPixel(x, y, Color.BLUE);
        Bitmap trimmed = Robolectric.buildActivity(CropImageActivity.class, new Intent().putExtra("path", "file:///none.png")).get().trimTransparentBorders(bitmap);
        assertEquals(50, trimmed.getWidth());
        assertEquals(40, trimmed.getHeight());
        assertEquals(Color.BLUE, trimmed.getPixel(49, 39));
    }

    @Test
    public void autoCropFitsThePhotoOverItsBlurredCopy() {
        Bitmap photo = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Bitmap fitted = new ImageAutoCropper().fitToCanvas(photo, 60, 120);
        assertEquals(60, fitted.getWidth());
        assertEquals(120, fitted.getHeight());
        assertEquals(Color.RED, fitted.getPixel(30, 60));
        assertEquals(255, Color.alpha(fitted.getPixel(0, 0)));
    }

    static void stroke(EraseView view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.onTouch(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouch(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + 20, y, 0));
        view.onTouch(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x + 30, y, 0));
    }

    @Test
    public void eraserErasesUndoRestoresDoneWritesThePng() throws Exception {
        File original = figure(200, 200), cut = figure(200, 200);
        CutPathHolder.imagePath = cut.getPath();
        CutPathHolder.eraserMode = false;
        EraseImageActivity activity = Robolectric.buildActivity(EraseImageActivity.class,
                new Intent().putExtra("image_Uri", original.getPath()).putExtra("crop_image", cut.getPath())).setup().get();
        EraseView view = activity.eraseView;
        waitFor(() -> view.undoStack.size() == 1);
        view.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        activity.eraseModeButton.performClick();
        int x = 50, y = 60 + view.brushRadius;
        int before = view.resultBitmap.getPixel(60, 60);
        stroke(view, x, y);
        assertEquals(0, Color.alpha(view.resultBitmap.getPixel(60, 60)));
        waitFor(() -> view.undoStack.size() == 2);

        activity.resetButton.performClick();
        assertEquals(before, view.resultBitmap.getPixel(60, 60));

        activity.doneButton.performClick();
        waitFor(() -> activity.isFinishing());
        UnityPlayer.Message sent = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        assertEquals("LoadNewCropImages", sent.method);
        assertTrue(BitmapFactory.decodeFile(sent.arg).getWidth() > 0);
    }

    @Test
    public void aSeriesIsCroppedAtTheTemplateSizeAndHandedOn() throws Exception {
        MyApplication.recentItems.clear();
        MyApplication.getInstance().backgroundRemoveIndexes = new String[]{"1"};
        String[] uris = new String[3];
        for (int i = 0; i < 3; i++) uris[i] = Uri.fromFile(figure(120, 160)).toString();
        Intent intent = new Intent().putExtra("json", "{}").putExtra("path", String.join("|", uris)).putExtra("seq", "0|1|2")
                .putExtra("hight", 40).putExtra("width", 30);
        ImageEditDripSlideShowActivity activity = Robolectric.buildActivity(ImageEditDripSlideShowActivity.class, intent).setup().get();
        for (int i = 0; i < 3; i++) {
            int index = i;
            waitFor(() -> activity.currentIndex == index && !activity.busy && activity.cropView.getWholeImageRect() != null);
            activity.saveButton.performClick();
        }
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, new JSONObject(next.getStringExtra("cutPath")).getJSONArray("imagesPath").length());
        Bitmap first = BitmapFactory.decodeFile(MyApplication.recentItems.get(0).getName());
        assertEquals(30, first.getWidth());
        assertEquals(40, first.getHeight());
        assertTrue(next.getStringExtra("bgRemovedPath").contains("/Eraserphoto/"));
    }

    @Test
    public void failedSegmentationClosesTheDialogAndFreesTheScreen() throws Exception {
        CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class,
                new Intent().putExtra("path", Uri.fromFile(figure(120, 160)).toString())).setup().get();
        activity.loadingDialog = new LoadingDialog2(activity);
        activity.loadingDialog.show();
        Bitmap gone = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        gone.recycle();
        CutPathHolder.sourceBitmap = gone;
        java.lang.reflect.Method segment = CropImageActivity.class.getDeclaredMethod("startSegmentation");
        segment.setAccessible(true);
        segment.invoke(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!activity.isProcessing && !activity.loadingDialog.isShowing());
        assertEquals(activity.getString(app.res.StringIds.segmentation_failed_message), ShadowToast.getTextOfLatestToast());
    }
}
