package transcode;

import java.nio.ByteBuffer;

import app.resource.ByteArrayResource;

import gif.GifDrawable;

import util.ByteBufferUtil;

import load.Options;

import engine.Resource;

public class GifBufferTranscoder implements Transcoder<GifDrawable> {
  @Override
  public Resource transform(Resource toTranscode, Options options) {
    GifDrawable gifData = (GifDrawable) toTranscode.get();
    ByteBuffer byteBuffer = gifData.getBuffer();

    // Returns the GIF's buffer as a byte array resource. Unlike BitmapEncoder, the input is not
    // recycled here.
    return new ByteArrayResource(ByteBufferUtil.toBytes(byteBuffer));
  }
}
