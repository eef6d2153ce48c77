package ads.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The in-house fallback interstitial used when the ad networks give nothing. This build carries no
 * house interstitial, so a load answers "no fill" on the main looper through the callback, and a
 * show without a loaded ad reports an open error, which ends the caller's ad flow.
 */
public class FallbackInterstitialLoader {
    public final Context context;
    public final MediationCallback callback;
    public boolean loaded;

    public FallbackInterstitialLoader(Context context, MediationCallback callback) {
        this.context = context;
        this.callback = callback;
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad("no house interstitial"));
    }

    public boolean isAdAvailable() {
        return loaded;
    }

    public void showFallbackAd() {
        callback.onAdOpenError("no house interstitial");
    }
}
