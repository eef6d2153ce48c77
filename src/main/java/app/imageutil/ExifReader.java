/*
 * Builds an ExifInterface from an input stream and passes any IOException from its constructor on
 * to the caller.
 */
package app.imageutil;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

public abstract class ExifReader {

    public static ExifInterface readExif(InputStream inputStream) throws IOException {
        return new ExifInterface(inputStream);
    }
}
