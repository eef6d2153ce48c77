package gif;

/** Options used for decoding GIFs. */
public abstract class GifOptions {
  /**
   * The preferred {@link u2.b_2} to use for decoding GIFs. Defaults to {@link u2.b_2#c}.
   */
  public static final u2.g_2
      decodeFormat =
          u2.g_2.f(
              "com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat",
              u2.b_2.c);

  /**
   * Disables GIF animation if set to {@code true}.
   *
   * <p>Defaults to {@code false}.
   */
  public static final u2.g_2
      disableAnimation =
          u2.g_2.f("com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation", false);
}
