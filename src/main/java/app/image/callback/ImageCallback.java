package app.image.callback;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

/**
 * Base hook for Glide setup; subclasses override only what they need.
 */
public abstract class ImageCallback {
    // Does nothing by default; subclasses may override.
    public void onResourceReady(Context context, Glide glide, Registry registry) {
    }
}
