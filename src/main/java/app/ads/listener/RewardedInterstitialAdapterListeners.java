/*
 * Static hooks for attaching and detaching a rewarded interstitial adapter listener; both methods
 * return without doing anything with the listener.
 */
package app.ads.listener;

import com.applovin.mediation.adapter.listeners.MaxRewardedInterstitialAdapterListener;

public abstract class RewardedInterstitialAdapterListeners {
    public static void attachListener(MaxRewardedInterstitialAdapterListener listener) {

    }

    public static void detachListener(MaxRewardedInterstitialAdapterListener listener) {

    }
}
