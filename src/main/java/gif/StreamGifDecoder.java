package gif;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import w2.v_2;

/**
 * A decoder for GIFs from {@link InputStream}s. The whole stream is read into memory and handed
 * to a decoder for {@link ByteBuffer}s.
 */
@SuppressWarnings("WeakerAccess")
public class StreamGifDecoder implements u2.j_2 {
  private static final String TAG = "StreamGifDecoder";
  private static final int DEFAULT_READ_SIZE = 16384;
  public final List<ImageHeaderParser> parsers;
  public final u2.j_2 byteBufferDecoder;
  public final x2.b_2 arrayPool;

  public StreamGifDecoder(List<ImageHeaderParser> parsers, u2.j_2 byteBufferDecoder,
      x2.b_2 arrayPool) {
    this.parsers = parsers;
    this.byteBufferDecoder = byteBufferDecoder;
    this.arrayPool = arrayPool;
  }

  @Override
  public boolean a(Object source, u2.h_2 options) throws IOException {
    return canDecodeStream((InputStream) source, options);
  }

  @Override
  public v_2 b(Object source, int width, int height, u2.h_2 options) throws IOException {
    return decodeStream((InputStream) source, width, height, options);
  }

  public v_2 decodeStream(
      InputStream source, int width, int height, u2.h_2 options)
      throws IOException {
    byte[] data = readStream(source);
    if (data == null) {
      return null;
    }
    ByteBuffer byteBuffer = ByteBuffer.wrap(data);
    return byteBufferDecoder.b(byteBuffer, width, height, options);
  }

  public boolean canDecodeStream(InputStream source, u2.h_2 options) throws IOException {
    return !(Boolean) options.c(GifOptions.disableAnimation)
        && ImageHeaderParserUtils.getType(
                parsers, source, arrayPool)
            == ImageHeaderParser.ImageType.GIF;
  }

  public static byte[] readStream(InputStream is) {
    int numRead;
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
