/*
 * blur picks a writable ARGB_8888 bitmap, reads its pixels into an array, runs pass along rows
 * into tmp and then down columns back into pixels, and writes the result back. Two one-dimensional
 * passes give the square box, at 2r+1 reads per pixel per pass.
 */
package app.imageutil;

import android.graphics.Bitmap;

/**
 * Box blur: each pixel becomes the mean of the (2r+1) x (2r+1) square around it (edges clamped),
 * done as a horizontal then a vertical pass.
 */
public abstract class BlurUtil {

    public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
        // The source is reused only when the caller allows it and it is mutable ARGB_8888;
        // otherwise a copy is blurred and the source stays unchanged.
        Bitmap bitmap = canReuseInBitmap && source.isMutable() && source.getConfig() == Bitmap.Config.ARGB_8888
                ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 returns the bitmap unblurred, possibly as a copy.
        if (radius < 1) return bitmap;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        pass(pixels, tmp, w, h, radius, 1, w);
        // In the second pass, lines are columns of length h with neighbours w apart, one column
        // per x.
        pass(tmp, pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    // Blurs along lines of length n (step between neighbours), for count lines (lineStep apart).
    private static void pass(int[] in, int[] out, int n, int count, int r, int step, int lineStep) {
        for (int line = 0; line < count; line++) {
            int base = line * lineStep;
            for (int i = 0; i < n; i++) {
                int a = 0, red = 0, g = 0, b = 0;
                for (int k = -r; k <= r; k++) {
                    // Clamping repeats the edge pixel; for example, r = 2 at i = 0 reads positions
                    // 0, 0, 0, 1 and 2.
                    int p = in[base + Math.min(n - 1, Math.max(0, i + k)) * step];
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                }
                int d = 2 * r + 1;
                out[base + i * step] = (a / d) << 24 | (red / d) << 16 | (g / d) << 8 | (b / d);
            }
        }
    }
}
