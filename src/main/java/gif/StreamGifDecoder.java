/*
 * Accepts a stream only when disableAnimation is not set and the header parsers identify the data
 * as GIF. Both interface methods cast their Object source to InputStream, so any other source type
 * throws ClassCastException.
 */
package gif;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

/**
 * A decoder for GIFs from {@link InputStream}s. The whole stream is read into memory and handed
 * to a decoder for {@link ByteBuffer}s.
 */
@SuppressWarnings("WeakerAccess")
public class StreamGifDecoder implements ResourceDecoder {
  private static final String TAG = "StreamGifDecoder";
  private static final int DEFAULT_READ_SIZE = 16384;
  public final List<ImageHeaderParser> parsers;
  public final ResourceDecoder byteBufferDecoder;
  public final ArrayPool arrayPool;

  public StreamGifDecoder(List<ImageHeaderParser> parsers, ResourceDecoder byteBufferDecoder,
      ArrayPool arrayPool) {
    this.parsers = parsers;
    this.byteBufferDecoder = byteBufferDecoder;
    this.arrayPool = arrayPool;
  }

  @Override
  public boolean handles(Object source, Options options) throws IOException {
    return canDecodeStream((InputStream) source, options);
  }

  @Override
  public Resource decode(Object source, int width, int height, Options options) throws IOException {
    return decodeStream((InputStream) source, width, height, options);
  }

  public Resource decodeStream(
      InputStream source, int width, int height, Options options)
      throws IOException {
    byte[] data = readStream(source);
    // A read error comes back from readStream as null, so the caller gets a null resource instead
    // of an IOException.
    if (data == null) {
      return null;
    }
    ByteBuffer byteBuffer = ByteBuffer.wrap(data);
    return byteBufferDecoder.decode(byteBuffer, width, height, options);
  }

  public boolean canDecodeStream(InputStream source, Options options) throws IOException {
    // options.get yields the option's default of false when it is unset, so animation is allowed
    // unless disableAnimation was set to true. Because && short-circuits, the header parsers only
    // read the stream when that check passes.
    return !(Boolean) options.get(GifOptions.disableAnimation)
        && ImageHeaderParserUtils.getType(
                parsers, source, arrayPool)
            == ImageHeaderParser.ImageType.GIF;
  }

  public static byte[] readStream(InputStream is) {
    int numRead;
    // Each read returns at most 16384 bytes. With full reads, a 40000-byte GIF takes reads of
    // 16384, 16384 and 7232 bytes before -1 ends the loop. The stream is not closed here.
    ByteArrayOutputStream buffer = new ByteArrayOutputStream(DEFAULT_READ_SIZE);
    byte[] data = new byte[DEFAULT_READ_SIZE];
    try {
      while ((numRead = is.read(data)) != -1) {
        buffer.write(data, 0, numRead);
      }
      buffer.flush();
    } catch (IOException e) {
      if (Log.isLoggable(TAG, Log.WARN)) {
        Log.w(TAG, "Error reading data from stream", e);
      }
      return null;
    }
    return buffer.toByteArray();
  }
}
