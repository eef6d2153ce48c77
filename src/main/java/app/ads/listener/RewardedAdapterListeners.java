/*
 * Static hooks for attaching and detaching a rewarded adapter listener; both methods return
 * without doing anything.
 */
package app.ads.listener;

import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;

public abstract class RewardedAdapterListeners {
    public static void attachListener(MaxRewardedAdapterListener listener) {

    }

    public static void detachListener(MaxRewardedAdapterListener listener) {

    }
}
