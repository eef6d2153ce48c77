/*
 * Every implementer must handle all three outcomes; none has a default.
 */
package ads.reward;

/**
 * Result of a rewarded ad: the reward was earned, the ad was closed, or no ad could be shown.
 */
public interface AdLoadListener {
    void onRewarded();

    void onClosed();

    void onFailed();
}
