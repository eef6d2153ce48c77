/*
 * Holds a fair read-write lock and a bitmap config fixed at construction. The config is the one
 * passed in, or else the preferred config set globally on SubsamplingScaleImageView, or else
 * RGB_565.
 */
package com.example.imagebackgroundremove.subsmlingimage.decoder;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class SkiaImageRegionDecoder {

    /**
     * Fair mode hands out the lock roughly in the order it was requested.
     */
    public final ReadWriteLock decoderLock = new ReentrantReadWriteLock(true);

    public final Bitmap.Config bitmapConfig;


    /**
     * Instantiate the decoder with default config.
     */
    @Keep
    public SkiaImageRegionDecoder() {
        // Passing null makes the other constructor apply its fallback order.
        this(null);

    }

    /**
     * Instantiate the decoder with specified config. Pass null for default.
     */
    public SkiaImageRegionDecoder(Bitmap.Config bitmapConfig) {
        Bitmap.Config globalBitmapConfig = SubsamplingScaleImageView.getPreferredBitmapConfig();
        if (bitmapConfig != null) {
            this.bitmapConfig = bitmapConfig;
        } else if (globalBitmapConfig != null) {
            this.bitmapConfig = globalBitmapConfig;
        } else {
            this.bitmapConfig = Bitmap.Config.RGB_565;
        }
    }

}
