/*
 * Scales a bitmap uniformly so it fully covers a width-by-height target, centres it and draws it
 * into a new bitmap of exactly that size, so any overflow on one axis is cut off equally from both
 * sides; the new bitmap uses the source's config.
 */
package app.imageutil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

public abstract class BitmapCenterCrop {

    public static Bitmap centerCrop(Bitmap original, int width, int height) {
        int originalWidth = original.getWidth();
        int originalHeight = original.getHeight();

        // When the size already matches, the same instance comes back instead of a copy.
        if (originalWidth == width && originalHeight == height) {
            return original;
        }

        // Taking the larger ratio makes both sides reach the target; e.g. 1000x500 into 720x1280
        // gives max(0.72, 2.56) = 2.56, a 2560x1280 image.
        float scale = Math.max(
                (float) width / originalWidth,
                (float) height / originalHeight);

        float scaledWidth = scale * originalWidth;
        float scaledHeight = scale * originalHeight;
        // Negative offsets push the overflow off the canvas; in that example left = (720 - 2560) /
        // 2 = -920 and top = 0.
        float left = (width - scaledWidth) / 2;
        float top = (height - scaledHeight) / 2;

        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
        Bitmap result = Bitmap.createBitmap(width, height, original.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(original, null, targetRect, null);
        return result;
    }
}
