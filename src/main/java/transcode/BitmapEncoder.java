/*
 * Encodes a bitmap resource into a byte-array resource, using JPEG at quality 100 by default, and
 * recycles the source once it is compressed.
 */
package transcode;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import app.resource.ByteArrayResource;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

public class BitmapEncoder implements Transcoder<Bitmap> {
  public final Bitmap.CompressFormat compressFormat;
  public final int quality;

  public BitmapEncoder() {
    this(Bitmap.CompressFormat.JPEG, 100);
  }

  public BitmapEncoder(Bitmap.CompressFormat compressFormat, int quality) {
    this.compressFormat = compressFormat;
    this.quality = quality;
  }

  @Override
  public Resource transform(Resource bitmapResource, Options options) {
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    ((Bitmap) bitmapResource.get()).compress(compressFormat, quality, os);
    // The input resource is released once its pixels are in os, so callers must not use it
    // afterwards.
    bitmapResource.recycle();
    return new ByteArrayResource(os.toByteArray());
  }
}
