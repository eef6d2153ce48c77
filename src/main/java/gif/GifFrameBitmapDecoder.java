/*
 * Adapts a Glide GifDecoder into a Bitmap resource by taking the decoder's next frame and wrapping
 * it with the bitmap pool, so the bitmap can be recycled after use. Every source is accepted, and
 * width, height and options are ignored. Each decode call therefore advances the GifDecoder by
 * exactly one frame.
 */
package gif;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public final class GifFrameBitmapDecoder implements ResourceDecoder {

  public final BitmapPool bitmapPool;

  public GifFrameBitmapDecoder(BitmapPool bitmapPool) {
    this.bitmapPool = bitmapPool;
  }

  @Override
  public boolean handles(Object source, Options options) {
    return canDecodeFrame((GifDecoder) source, options);
  }

  @Override
  public Resource decode(Object source, int width, int height, Options options) {
    return decodeFrame((GifDecoder) source, width, height, options);
  }

  public Resource decodeFrame(
      GifDecoder source, int width, int height, Options options) {
    Bitmap bitmap = source.getNextFrame();
    return BitmapResource.obtain(bitmap, bitmapPool);
  }

  public boolean canDecodeFrame(GifDecoder source, Options options) {
    return true;
  }
}
