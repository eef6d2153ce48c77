package gif;

import android.graphics.Bitmap;

import w2.v_2;

public final class GifFrameBitmapDecoder implements u2.j_2 {

  public final x2.d_2 bitmapPool;

  public GifFrameBitmapDecoder(x2.d_2 bitmapPool) {
    this.bitmapPool = bitmapPool;
  }

  @Override
  public boolean a(Object source, u2.h_2 options) {
    return canDecodeFrame((t2.a_2) source, options);
  }

  @Override
  public v_2 b(Object source, int width, int height, u2.h_2 options) {
    return decodeFrame((t2.a_2) source, width, height, options);
  }

  public v_2 decodeFrame(
      t2.a_2 source, int width, int height, u2.h_2 options) {
    Bitmap bitmap = source.b();
    return d3.g_2.d(bitmap, bitmapPool);
  }

  public boolean canDecodeFrame(t2.a_2 source, u2.h_2 options) {
    return true;
  }
}
