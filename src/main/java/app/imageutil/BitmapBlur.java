/*
 * Fits a bitmap to w by h with BitmapCenterCrop.centerCrop, then passes the result twice through
 * BlurUtil.blur with 25 and true.
 */
package app.imageutil;

import android.graphics.Bitmap;

public abstract class BitmapBlur {

    public static Bitmap applyBlur(Bitmap bitmap, int w, int h) {
        bitmap = BitmapCenterCrop.centerCrop(bitmap, w, h);
        bitmap = BlurUtil.blur(bitmap, 25, true);
        bitmap = BlurUtil.blur(bitmap, 25, true);
        return bitmap;
    }
}
