package transcode;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

/**
 * Interface for classes that can transcode the decoded result of one type of resource into
 * another.
 *
 * 解码后资源进行转换编码
 *
 * @param <R> The type of resource that is transcoded.
 */
public interface Transcoder<R> {
  /**
   * Implementations here may recycle the input, return it unchanged, or return null.
   */
  Resource transform(Resource data, Options options);
}
