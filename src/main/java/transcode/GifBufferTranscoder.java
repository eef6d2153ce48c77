/*
 * Copies the GIF drawable's backing ByteBuffer into a byte-array resource without recycling the
 * source resource.
 */
package transcode;

import java.nio.ByteBuffer;

import app.resource.ByteArrayResource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.util.ByteBufferUtil;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

public class GifBufferTranscoder implements Transcoder<GifDrawable> {
  @Override
  public Resource transform(Resource toTranscode, Options options) {
    GifDrawable gifData = (GifDrawable) toTranscode.get();
    // This buffer holds the encoded GIF data, so the output is file bytes rather than a decoded
    // frame.
    ByteBuffer byteBuffer = gifData.getBuffer();

    return new ByteArrayResource(ByteBufferUtil.toBytes(byteBuffer));
  }
}
