/*
 * Does nothing, so callers may call it unconditionally.
 */
package app.imageutil;

/**
 * Called before EXIF is read from a stream. android.media.ExifInterface reads streams from API 24
 * on with nothing to prepare, so there is nothing to set up.
 */
public abstract class ExifSetup {
    public static void setup() {
    }
}
