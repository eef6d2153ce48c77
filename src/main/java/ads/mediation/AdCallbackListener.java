/*
 * Every method has a no-op default, so an implementer reacts to any subset of interstitial events;
 * nothing here orders or filters the calls.
 */
package ads.mediation;

/**
 * Callback of the app's interstitial helpers (SplashMediationAd, InterstitialAdManager and the
 * screens that show one). Every method has an empty default, so each caller overrides only the
 * events it acts on.
 */
public interface AdCallbackListener {
    default void onAdLoaded() {
    }

    default void onAdFailedToLoad() {
    }

    default void onAdFailed() {
    }

    default void onAdOpened() {
    }

    default void onAdShown() {
    }

    default void onAdClicked() {
    }

    default void onAdClosed() {
    }
}
