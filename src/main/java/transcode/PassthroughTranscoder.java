/*
 * Returns its input resource unchanged. One shared instance serves every type parameter through an
 * unchecked cast, which holds because transform never touches the data.
 */
package transcode;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

public class PassthroughTranscoder<Z> implements Transcoder<Z> {
  public static final PassthroughTranscoder<?> INSTANCE = new PassthroughTranscoder<Object>();

  @SuppressWarnings("unchecked")
  public static <Z> Transcoder<Z> getInstance() {
    return (Transcoder<Z>) INSTANCE;
  }

  @Override
  public Resource transform(Resource toTranscode, Options options) {
    return toTranscode;
  }
}
