package gif;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;

/** Options used for decoding GIFs. */
public abstract class GifOptions {
  /**
   * The preferred {@link DecodeFormat} to use for decoding GIFs. Defaults to {@link DecodeFormat#DEFAULT}.
   */
  public static final Option
      decodeFormat =
          Option.memory(
              "com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat",
              DecodeFormat.DEFAULT);

  /**
   * Disables GIF animation if set to {@code true}.
   *
   * <p>Defaults to {@code false}.
   */
  public static final Option
      disableAnimation =
          Option.memory("com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation", false);
}
