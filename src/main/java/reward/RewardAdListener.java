/*
 * Callbacks a rewarded ad sends back: reward earned, ad closed, or ad failed.
 */
package reward;

/** What a rewarded ad reports to the screen that showed it. */
public interface RewardAdListener {
    void onRewarded();

    void onAdDismissed();

    void onAdFailed();
}
