/*
 * All six methods are abstract, unlike AdCallbackListener; onAdLoaded hands over the inflated ad
 * view itself.
 */
package ads.mediation;

import android.view.View;

/**
 * Events of the in-house fallback interstitial (FallbackInterstitialLoader).
 */
public interface MediationCallback {
    void onAdLoaded(View ourAdView);

    void onAdFailedToLoad(String errorMsg);

    void onAdClicked();

    void onAdClosed();

    void onAdOpenError(String error);

    void onAdClickError(String error);
}
