package app.fallback;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.NativeAdEventListener;

/**
 * Fills the in-house native layout when no network ad came. This build carries no house ad, so the
 * layout's views stay hidden and the listener hears a failure.
 */
public class FallbackAdBinder {
    public FallbackAdBinder(Context context, ImageView icon, TextView title, TextView text, Button callToAction, NativeAdEventListener listener) {
        for (View view : new View[]{icon, title, text, callToAction}) {
            if (view != null) view.setVisibility(View.GONE);
        }
        listener.trackFailure("our_native_ad_failed_");
    }
}
