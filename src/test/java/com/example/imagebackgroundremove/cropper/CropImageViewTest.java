/*
 * Tests CropImageView on a 200x100 image whose left half is red and right half blue, along with
 * the BlurUtil and BitmapCenterCrop helpers. Loading and saving are asynchronous, so listener
 * callbacks fill AtomicReferences and await polls them while draining the main looper. loaded
 * returns a view once its image uri is set. save writes a PNG to a temp file and decodes the
 * result back for pixel checks.
 */
package com.example.imagebackgroundremove.cropper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import app.imageutil.BitmapCenterCrop;
import app.imageutil.BlurUtil;

/** The app's cropper: the crop window at a fixed aspect, saving it scaled to fit, flipping. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageViewTest {

    /** A 200x100 PNG: left half red, right half blue. */
    static Uri twoColourImage() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // Columns 100 to 199 are painted blue, so x below 100 stays red.
        for (int x = 100; x < 200; x++) for (int y = 0; y < 100; y++) bitmap.setPixel(x, y, Color.BLUE);
        File file = File.createTempFile("src", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        // Polls up to 200 times at 10 ms, draining the main looper each time so posted callbacks
        // run. On timeout it returns null, which then fails the caller's assertion or dereference.
        for (int i = 0; i < 200 && ref.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ref.get();
    }

    static CropImageView loaded(Uri uri) throws Exception {
        CropImageView view = new CropImageView(RuntimeEnvironment.getApplication());
        AtomicReference<Uri> done = new AtomicReference<>();
        // Only the uri is recorded. The caller's equality check fails if loading reports a
        // different uri or none.
        view.setOnSetImageUriCompleteListener((v, u, error) -> done.set(u));
        view.setImageUriAsync(uri);
        assertEquals(uri, await(done));
        return view;
    }

    static Bitmap save(CropImageView view, int reqWidth, int reqHeight) throws Exception {
        File out = File.createTempFile("out", ".png");
        AtomicReference<CropImageView.CropImageResult> result = new AtomicReference<>();
        view.setOnCropImageCompleteListener((v, r) -> result.set(r));
        // reqWidth and reqHeight bound the output; the crop is scaled to fit inside them.
        view.saveCroppedImageAsync(Uri.fromFile(out), Bitmap.CompressFormat.PNG, 100, reqWidth, reqHeight);
        assertNull(await(result).getError());
        return BitmapFactory.decodeFile(result.get().getUri().getPath());
    }

    @Test
    public void savesTheCentredSquareScaledToFit() throws Exception {
        CropImageView view = loaded(twoColourImage());
        view.setAspectRatio(1, 1);
        // A 1:1 window on a 200x100 image takes the full height of 100 and is centred: (200 − 100)
        // / 2 = 50, so it spans 50 to 150.
        assertEquals(new Rect(50, 0, 150, 100), view.getCropRect());
        // Fitting 100x100 into 50x80 while keeping the aspect gives 50x50. Column 5 falls in the
        // red part and column 45 in the blue.
        Bitmap saved = save(view, 50, 80);
        assertEquals(50, saved.getWidth());
        assertEquals(50, saved.getHeight());
        assertEquals(Color.RED, saved.getPixel(5, 25));
        assertEquals(Color.BLUE, saved.getPixel(45, 25));
    }

    @Test
    public void flipMirrorsImageAndWindow() throws Exception {
        CropImageView view = loaded(twoColourImage());
        view.setCropRect(new Rect(0, 0, 40, 100));
        view.flipImageHorizontally();
        // Flipping mirrors the window too: x 0..40 becomes 200 − 40 = 160 up to 200.
        assertEquals(new Rect(160, 0, 200, 100), view.getCropRect());
        // After the flip the red half lies on the right, so the window over 160..200 saves red. 0,
        // 0 is passed as the requested size.
        assertEquals(Color.RED, save(view, 0, 0).getPixel(0, 0));
    }

    @Test
    public void blurAveragesNeighbours() {
        Bitmap bitmap = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        bitmap.setPixel(1, 1, Color.rgb(90, 90, 90));
        // The corner's 3x3 window contains the grey 90 centre once among nine samples, so 90 / 9 =
        // 10.
        Bitmap blurred = BlurUtil.blur(bitmap, 1, false);
        assertEquals(Color.rgb(10, 10, 10), blurred.getPixel(0, 0));
        // The source pixel stays black, so blur writes into a separate bitmap.
        assertEquals(Color.BLACK, bitmap.getPixel(0, 0));
    }

    @Test
    public void centerCropCoversAndClips() {
        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.GREEN);
        // Covering 50x100 from 200x100 scales by max(50/200, 100/100) = 1, then keeps 50 columns.
        // Pixel (0, 99) shows the full height of 100 is filled.
        Bitmap cover = BitmapCenterCrop.centerCrop(wide, 50, 100);
        assertEquals(50, cover.getWidth());
        assertEquals(Color.GREEN, cover.getPixel(0, 99));
    }
}
