/*
 * Holds settings and shared state for a pooled region decoder: a bitmap config, a fair read-write
 * lock, an expiry time starting at Long.MAX_VALUE, image dimensions starting at (0, 0), a
 * lazy-init flag starting false, and a DecoderPool. The debug flag is static, so setDebug changes
 * it for every instance.
 */
package com.example.imagebackgroundremove.subsmlingimage.decoder;

import android.graphics.Bitmap;
import android.graphics.Point;

import androidx.annotation.Keep;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class SkiaPooledImageRegionDecoder  {

    public static boolean debug = false;

    public DecoderPool pool = new DecoderPool();

    public final ReadWriteLock decoderLock = new ReentrantReadWriteLock(true);

    public final Bitmap.Config bitmapConfig;

    public long expiryTime = Long.MAX_VALUE;

    public final Point imageDimensions = new Point(0, 0);

    public final AtomicBoolean lazyInited = new AtomicBoolean(false);


    /**
     * Default constructor for instantiation via reflection.
     */
    @Keep
    public SkiaPooledImageRegionDecoder() {
        this(null);

    }

    /**
     * Use a given bitmap config, or null for default.
     */
    public SkiaPooledImageRegionDecoder(Bitmap.Config bitmapConfig) {
        Bitmap.Config globalBitmapConfig = SubsamplingScaleImageView.getPreferredBitmapConfig();
        // A config passed in comes first, then the library's preferred config, then RGB_565.
        if (bitmapConfig != null) {
            this.bitmapConfig = bitmapConfig;
        } else if (globalBitmapConfig != null) {
            this.bitmapConfig = globalBitmapConfig;
        } else {
            this.bitmapConfig = Bitmap.Config.RGB_565;
        }
    }

    /**
     * Sets the debug flag.
     */
    @Keep
    public static void setDebug(boolean debug) {
        SkiaPooledImageRegionDecoder.debug = debug;
    }

    public static class DecoderPool {

        /**
         * Starts with zero permits, so an acquire blocks until a release adds one; fair mode
         * serves waiters in arrival order.
         */
        public final Semaphore semaphore = new Semaphore(0, true);

        /**
         * A concurrent map, so several threads can use it without outside locking.
         */
        public final Map decoders = new ConcurrentHashMap<>();

    }

}
