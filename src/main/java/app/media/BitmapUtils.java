/*
 * Loads photos for the cut-out screens in two decode passes so that a large image never has to be
 * held at full size. loadRotatedBitmap opens the source through open three times: once for its
 * size, once for the pixels and once for its EXIF orientation. Between the first two passes,
 * sampleSize picks a power-of-two reduction. A Matrix then rotates the image upright and shrinks
 * it to the exact bounds. loadScaledBitmap follows the same steps for plain file paths, skips
 * rotation and returns null rather than throwing. recycleBitmaps frees what the callers are done
 * with.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads photos for the cut-out screens at a bounded size, and frees them afterwards.
 */
public class BitmapUtils {

    /**
     * Decodes the image at path (a file path or a content/file Uri string) to fit within
     * maxWidth x maxHeight, turned upright by its EXIF orientation. Throws when it can't be read.
     */
    public static Bitmap loadRotatedBitmap(Context context, String path, int maxWidth, int maxHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream reads only the header and fills outWidth and
        // outHeight, so no pixel memory is allocated in this pass.
        options.inJustDecodeBounds = true;
        // Each pass opens a new stream because the one just decoded has already been read through
        // and cannot be rewound.
        try (InputStream in = open(context, path)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        // The sample is chosen from the full size before the real decode, so the pixel pass
        // already allocates the reduced image.
        options.inSampleSize = sampleSize(options, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        try (InputStream in = open(context, path)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        // decodeStream gives null when the data is not a decodable image, and that becomes an
        // IOException for the caller.
        if (bitmap == null) throw new IOException("Can't decode " + path);
        int orientation;
        try (InputStream in = open(context, path)) {
            // The orientation tag is read from a fresh stream. A missing tag counts as
            // ORIENTATION_NORMAL, and any value other than the three rotations below, flips
            // included, ends up as 0 degrees.
            orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        }
        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // For 90 or 270 degrees, width and height swap after rotation, so the bounds are checked
        // against the turned size. Example: a 3000x2000 bitmap at 90 degrees into 1080x1920 gives
        // w=2000, h=3000, and scale=min(1, 0.54, 0.64)=0.54.
        float w = degrees % 180 == 0 ? bitmap.getWidth() : bitmap.getHeight();
        float h = degrees % 180 == 0 ? bitmap.getHeight() : bitmap.getWidth();
        // The scale is capped at 1, so a small image is never enlarged.
        float scale = Math.min(1f, Math.min(maxWidth / w, maxHeight / h));
        matrix.postScale(scale, scale);
        // When nothing changes, the decoded bitmap itself is returned and no copy is made.
        if (degrees == 0 && scale == 1f) return bitmap;
        // The matrix applies the rotation first and the scale after it, because postRotate
        // precedes postScale. Passing filter=true smooths the shrink.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Decodes the image file at path to fit within maxWidth x maxHeight; null when it can't be read.
     */
    public static Bitmap loadScaledBitmap(String path, float maxWidth, float maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // For a path that cannot be read, decodeFile leaves outWidth and outHeight at 0, so
        // sampleSize returns 1 and the second decode gives null.
        BitmapFactory.decodeFile(path, options);
        // The float bounds are truncated to ints for sampling only. The exact fit below uses the
        // float values.
        options.inSampleSize = sampleSize(options, (int) maxWidth, (int) maxHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return null;
        // Example: a 1500x1000 bitmap into 1080x1920 gives min(0.72, 1.92)=0.72, which scales to
        // 1080x720. A scale of 1 or more returns the bitmap unchanged.
        float scale = Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight());
        if (scale >= 1f) return bitmap;
        // Math.max(1, ...) keeps each side at least one pixel even for an extreme aspect ratio.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    public static void recycleBitmaps(Bitmap... bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            // Nulls and bitmaps already recycled are skipped, so passing the same bitmap twice or
            // an empty slot has no effect.
            if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
        }
    }

    private static InputStream open(Context context, String path) throws IOException {
        Uri uri = Uri.parse(path);
        // Any scheme other than file, such as content, is opened through the ContentResolver.
        if (uri.getScheme() != null && !"file".equals(uri.getScheme())) {
            return context.getContentResolver().openInputStream(uri);
        }
        // A bare path has no scheme and is opened as it is. A file Uri is reduced to its path
        // component.
        return new FileInputStream(uri.getScheme() == null ? path : uri.getPath());
    }

    private static int sampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        int sample = 1;
        // A bound of 0 (a view not laid out yet) asks for no sampling.
        while (maxWidth > 0 && maxHeight > 0 && options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        return sample;
    }
}
