/*
 * The shared state is one bitmap and one crop rect in image pixels. Every rotate, flip, aspect or
 * rect change rewrites that rect, and updateDisplay then maps it into view pixels for the overlay
 * through a fit-and-centre matrix. Loads and saves run on a single static worker shared by all
 * instances, so they run one at a time in the order they were submitted, and results come back
 * through the main Handler. Rotations rebuild the bitmap and reset the crop window, while flips
 * mirror the existing window.
 */
package com.example.imagebackgroundremove.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.exifinterface.media.ExifInterface;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's cropper: shows an image fitted in the view with a crop window over it (dragged with a
 * finger), kept at a fixed aspect ratio when one is set. Loading and saving run on a worker
 * thread; their listeners are called on the main thread. Crop rects are in the loaded image's
 * pixels (EXIF-rotated, at most MAX_SIDE on a side).
 */
public class CropImageView extends FrameLayout {

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropImageResult result);
    }

    /** What a save produced: the file written (or the error) and the rect cut out. */
    public static class CropImageResult {
        /**
         * Null on failure.
         */
        private final Uri uri;
        private final Exception error;
        /**
         * The rect that was cut out, reported even when the save failed.
         */
        private final Rect cropRect;

        public CropImageResult(Uri uri, Exception error, Rect cropRect) {
            this.uri = uri;
            this.error = error;
            this.cropRect = cropRect;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }

        /**
         * Success is judged only by the absence of an error.
         */
        public boolean isSuccessful() {
            return error == null;
        }

        public Rect getCropRect() {
            return cropRect;
        }
    }

    /**
     * The longest side allowed after decoding; decode doubles the sample size until the image
     * fits.
     */
    static final int MAX_SIDE = 2048;
    /**
     * One thread for every instance, so all loads and saves run strictly one after another;
     * nothing here shuts it down.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    /**
     * Posts results back to the UI thread, where the child views and listeners are touched.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ImageView imageView;
    private final CropOverlayView overlay;
    private final ProgressBar progressBar;
    private Bitmap bitmap;
    private Uri imageUri;
    /**
     * Held in image pixels, never view pixels, and kept inside the bitmap by setCropRect and by
     * the touch clamping.
     */
    private final Rect cropRect = new Rect();
    /**
     * An aspectX or aspectY of 0 or less means a free shape. rotatedDegrees is in 0..359, counted
     * from the upright image as decoded.
     */
    private int aspectX, aspectY, rotatedDegrees;
    private boolean multiTouchEnabled;
    /**
     * The last touch position in view pixels, so each move is measured from the previous event.
     */
    private float lastX, lastY;
    private OnSetImageUriCompleteListener setImageListener;
    private OnCropImageCompleteListener cropListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        // MATRIX lets the matrix from updateDisplay alone place and scale the bitmap.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        overlay = new CropOverlayView(context);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        // Added in this order so the overlay draws over the image and the spinner draws over both.
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(overlay, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        setImageListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        cropListener = listener;
    }

    public void setMultiTouchEnabled(boolean enabled) {
        multiTouchEnabled = enabled;
    }

    public void setProgressVisible(boolean visible) {
        progressBar.setVisibility(visible ? VISIBLE : GONE);
    }

    public Uri getImageUri() {
        return imageUri;
    }

    /** Decodes the image (content or file Uri) on the worker, turned upright by its EXIF orientation. */
    public void setImageUriAsync(final Uri uri) {
        // Stored before loading, so a reload after a permission grant can find it even if this
        // load fails.
        imageUri = uri;
        setProgressVisible(true);
        WORKER.execute(() -> {
            Bitmap loaded = null;
            Exception error = null;
            try {
                loaded = decode(getContext(), uri);
            } catch (Exception e) {
                error = e;
            }
            final Bitmap result = loaded;
            final Exception failure = error;
            main.post(() -> {
                setProgressVisible(false);
                // On failure the previous bitmap stays. The listener is called either way, with
                // failure null on success.
                if (result != null) setBitmap(result, 0);
                if (setImageListener != null) setImageListener.onSetImageUriComplete(this, uri, failure);
            });
        });
    }

    static Bitmap decode(Context context, Uri uri) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        // Doubles until the longest side divided by the sample size is at most MAX_SIDE. For
        // 5000x3000: 5000/1 and 5000/2=2500 are too big, so the size ends at 4, giving about
        // 1250x750.
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        Bitmap decoded;
        // Each pass opens the Uri again because the previous stream has been read and closed.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            decoded = BitmapFactory.decodeStream(in, null, options);
        }
        // decodeStream returns null instead of throwing for unreadable data; this turns that into
        // an error for the listener.
        if (decoded == null) throw new IllegalArgumentException("not an image: " + uri);
        int degrees;
        // A missing or unreadable EXIF block simply means no turn.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            degrees = new ExifInterface(in).getRotationDegrees();
        } catch (Exception e) {
            degrees = 0;
        }
        // The EXIF turn is baked into the pixels, so rotatedDegrees still starts at 0 for the
        // upright image.
        return degrees == 0 ? decoded : transform(decoded, degrees, false, false);
    }

    private static Bitmap transform(Bitmap source, int degrees, boolean flipX, boolean flipY) {
        Matrix m = new Matrix();
        // Rotation and mirroring are about the origin; createBitmap shifts the result back into
        // positive space, so only the matrix's shape matters. A 90 or 270 turn swaps width and
        // height.
        m.postRotate(degrees);
        m.postScale(flipX ? -1 : 1, flipY ? -1 : 1);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
    }

    private void setBitmap(Bitmap newBitmap, int degrees) {
        bitmap = newBitmap;
        rotatedDegrees = degrees;
        imageView.setImageBitmap(bitmap);
        // Any new bitmap discards the previous crop window.
        resetCropRect();
    }

    /** Fixes the crop window's width:height; the window becomes the largest centred one that fits. */
    public void setAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        resetCropRect();
    }

    private void resetCropRect() {
        if (bitmap == null) return;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // Long products avoid int overflow. For 4000x3000 at 1:1, 4000*1 > 3000*1, so w becomes
        // 3000, and the window is 3000x3000 with left (4000-3000)/2 = 500 and top 0.
        if (aspectX > 0 && aspectY > 0) {
            if ((long) w * aspectY > (long) h * aspectX) w = (int) ((long) h * aspectX / aspectY);
            else h = (int) ((long) w * aspectY / aspectX);
        }
        int left = (bitmap.getWidth() - w) / 2, top = (bitmap.getHeight() - h) / 2;
        setCropRect(new Rect(left, top, left + w, top + h));
    }

    public Rect getCropRect() {
        // A copy, so callers can't move the window without going through setCropRect.
        return bitmap == null ? null : new Rect(cropRect);
    }

    /** Sets the crop window in image pixels, cut to the image. */
    public void setCropRect(Rect rect) {
        if (bitmap == null || rect == null) return;
        cropRect.set(rect);
        // intersect clips in place; a rect wholly outside the image falls back to the whole image.
        if (!cropRect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) cropRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        updateDisplay();
    }

    public Rect getWholeImageRect() {
        return bitmap == null ? null : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    /** The crop window's corners clockwise from top-left, in image pixels. */
    public float[] getCropPoints() {
        Rect r = cropRect;
        // Eight floats, the x and then the y of each corner.
        return new float[]{r.left, r.top, r.right, r.top, r.right, r.bottom, r.left, r.bottom};
    }

    public int getRotatedDegrees() {
        return rotatedDegrees;
    }

    public void setRotatedDegrees(int degrees) {
        // Turns by the difference, so going from 90 to 270 turns 180; a difference that is a
        // multiple of 360 does nothing.
        rotateImage(degrees - rotatedDegrees);
    }

    /** Turns the image clockwise by degrees (a multiple of 90); the crop window starts over. */
    public void rotateImage(int degrees) {
        if (bitmap == null || degrees % 360 == 0) return;
        // The double modulo keeps negative turns in range: from 0, a turn of -90 gives ((-90 %
        // 360) + 360) % 360 = 270.
        setBitmap(transform(bitmap, degrees, false, false), ((rotatedDegrees + degrees) % 360 + 360) % 360);
    }

    public void flipImageHorizontally() {
        if (bitmap == null) return;
        // Copied first, because setCropRect overwrites cropRect. A flip leaves rotatedDegrees
        // unchanged.
        Rect old = new Rect(cropRect);
        bitmap = transform(bitmap, 0, true, false);
        imageView.setImageBitmap(bitmap);
        // Mirrors the window across the vertical centre line: in a 1000-wide image, left 100 and
        // right 400 become left 600 and right 900.
        setCropRect(new Rect(bitmap.getWidth() - old.right, old.top, bitmap.getWidth() - old.left, old.bottom));
    }

    public void flipImageVertically() {
        if (bitmap == null) return;
        Rect old = new Rect(cropRect);
        bitmap = transform(bitmap, 0, false, true);
        imageView.setImageBitmap(bitmap);
        // Same mirroring on the vertical axis: top and bottom are measured back from the image
        // height.
        setCropRect(new Rect(old.left, bitmap.getHeight() - old.bottom, old.right, bitmap.getHeight() - old.top));
    }

    /**
     * Cuts the crop window out, scales it down (keeping its shape) to fit reqWidth x reqHeight if
     * larger, writes it to saveUri in the given format and quality on the worker, then reports to
     * the crop listener.
     */
    public void saveCroppedImageAsync(final Uri saveUri, final Bitmap.CompressFormat format, final int quality, final int reqWidth, final int reqHeight) {
        // Snapshot taken at call time, so later edits on the main thread don't change what this
        // save writes.
        final Bitmap source = bitmap;
        final Rect rect = new Rect(cropRect);
        WORKER.execute(() -> {
            Exception error = null;
            try {
                if (source == null) throw new IllegalStateException("no image loaded");
                Bitmap cropped = cropBitmap(source, rect, reqWidth, reqHeight);
                // File Uris are written straight to their path; any other scheme goes through the
                // content resolver.
                try (OutputStream out = "file".equals(saveUri.getScheme()) ? new FileOutputStream(saveUri.getPath()) : getContext().getContentResolver().openOutputStream(saveUri)) {
                    cropped.compress(format, quality, out);
                }
            } catch (Exception e) {
                error = e;
            }
            // The uri is reported only on success; the rect is reported either way.
            final CropImageResult result = new CropImageResult(error == null ? saveUri : null, error, rect);
            main.post(() -> {
                if (cropListener != null) cropListener.onCropImageComplete(this, result);
            });
        });
    }

    static Bitmap cropBitmap(Bitmap source, Rect rect, int reqWidth, int reqHeight) {
        // The rect must lie within the source. An empty rect makes createBitmap throw, and that
        // error reaches the listener.
        Bitmap cropped = Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height());
        // Only shrinks; a limit of 0 or less is ignored. A 3000x2000 window with limits of
        // 1000x1000 gives min(0.333, 0.5) = 0.333, so the output is 1000x667.
        float scale = Math.min(1f, Math.min(reqWidth > 0 ? (float) reqWidth / rect.width() : 1f, reqHeight > 0 ? (float) reqHeight / rect.height() : 1f));
        if (scale >= 1f) return cropped;
        // Math.max keeps each side at least one pixel at very small scales.
        return Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(rect.width() * scale)), Math.max(1, Math.round(rect.height() * scale)), true);
    }

    // The image is fitted in the view and centred; the overlay shows the crop window in view pixels.
    private float fitScale() {
        // The smaller ratio wins, so the whole image fits: a 2000x1000 image in a 1000x1000 view
        // gives 0.5.
        return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
    }

    private void updateDisplay() {
        // Skipped before layout; onSizeChanged runs it again once the view has a size.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return;
        // The offsets centre the scaled image: in the 0.5 example, dx = 0 and dy = (1000 - 500) /
        // 2 = 250.
        float s = fitScale(), dx = (getWidth() - bitmap.getWidth() * s) / 2, dy = (getHeight() - bitmap.getHeight() * s) / 2;
        Matrix m = new Matrix();
        m.postScale(s, s);
        m.postTranslate(dx, dy);
        imageView.setImageMatrix(m);
        // Image pixels to view pixels: view = offset + image * scale.
        overlay.setCropWindowRect(new RectF(dx + cropRect.left * s, dy + cropRect.top * s, dx + cropRect.right * s, dy + cropRect.bottom * s));
        float[] corners = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        // The image's corners in view pixels go to the overlay along with the view size.
        m.mapPoints(corners);
        overlay.setBounds(corners, getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateDisplay();
    }

    /** One finger drags the crop window across the image. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no image, touches are not consumed. Extra fingers are swallowed without moving the
        // window unless multi-touch is on.
        if (bitmap == null || (!multiTouchEnabled && event.getPointerCount() > 1)) return bitmap != null;
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float s = fitScale();
            // View movement divided by the fit scale gives image pixels: a 50-pixel drag at scale
            // 0.5 moves the window 100 image pixels.
            int dx = Math.round((event.getX() - lastX) / s), dy = Math.round((event.getY() - lastY) / s);
            // Clamped so the window stops at the image edges without changing its size.
            dx = Math.max(-cropRect.left, Math.min(bitmap.getWidth() - cropRect.right, dx));
            dy = Math.max(-cropRect.top, Math.min(bitmap.getHeight() - cropRect.bottom, dy));
            cropRect.offset(dx, dy);
            updateDisplay();
        }
        // Updated on every event, DOWN included, so the first move measures from where the finger
        // touched.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
