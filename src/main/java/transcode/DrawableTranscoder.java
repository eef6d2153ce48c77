/*
 * Dispatches a drawable resource by its runtime type. A BitmapDrawable's bitmap is wrapped in a
 * pool-backed BitmapResource and handed to the bitmap transcoder. A GifDrawable resource goes
 * unchanged to the GIF transcoder. Any other drawable yields null. The caller supplies both
 * delegate transcoders, so they decide the output.
 */
package transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

public final class DrawableTranscoder implements Transcoder<Drawable> {

  public final BitmapPool bitmapPool;
  public final Transcoder<Bitmap> bitmapTranscoder;
  public final Transcoder<GifDrawable> drawableTranscoder;

  public DrawableTranscoder(BitmapPool bitmapPool, Transcoder<Bitmap> bitmapTranscoder,
      Transcoder<GifDrawable> drawableTranscoder) {
    this.bitmapPool = bitmapPool;
    this.bitmapTranscoder = bitmapTranscoder;
    this.drawableTranscoder = drawableTranscoder;
  }

  @Override
  public Resource transform(Resource drawable, Options options) {
    Drawable data = (Drawable) drawable.get();
    if (data instanceof BitmapDrawable) {
      Bitmap bitmap = ((BitmapDrawable) data).getBitmap();
      Resource bitmapResource = BitmapResource.obtain(bitmap, bitmapPool);
      return bitmapTranscoder.transform(bitmapResource, options);
    } else if (data instanceof GifDrawable) {
      Resource resource = passThrough(drawable);
      return drawableTranscoder.transform(resource, options);
    } else {
      // Callers must handle null for drawables that are neither bitmaps nor GIFs, such as vector
      // or color drawables.
      return null;
    }
  }

  public static Resource passThrough(Resource imageResource) {
    return imageResource;
  }
}
