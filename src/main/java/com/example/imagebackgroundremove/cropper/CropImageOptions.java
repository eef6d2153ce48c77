/*
 * A plain mutable holder of public fields with their defaults; nothing here checks the values.
 */
package com.example.imagebackgroundremove.cropper;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;

/**
 * What CropImageActivity offers and where it writes: menu, rotation and flipping, the first crop
 * window and rotation, and the output.
 */
public class CropImageOptions {
    public CharSequence activityTitle = "";
    public CharSequence cropMenuTitle;
    public int cropMenuIcon;
    public int menuIconColor;
    public boolean allowRotation = true;
    public boolean allowCounterRotation;
    public boolean allowFlipping = true;
    /**
     * Degrees turned by each rotate action when rotation is allowed.
     */
    public int rotationDegrees = 90;
    /** The crop window to start with, in image pixels; null keeps the default. */
    public Rect initialCropRect;
    /** -1: keep the image as loaded. */
    public int initialRotation = -1;
    public boolean noOutputImage;
    /** null or Uri.EMPTY: a temp file in the cache. */
    public Uri outputUri;
    /**
     * JPEG by default, which has no alpha channel, so transparent pixels are lost unless a format
     * like PNG is chosen.
     */
    public Bitmap.CompressFormat outputCompressFormat = Bitmap.CompressFormat.JPEG;
}
