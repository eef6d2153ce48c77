/*
 * Two static notification hooks that take a rewarded-ad listener and an ad, and return without
 * using either argument.
 */
package app.ads2;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxRewardedAdListener;

public abstract class RewardedAdDispatcher
{
    public static void notifyRewardedStarted(MaxRewardedAdListener maxRewardedAdListener, MaxAd maxAd)
    {
    }

    public static void notifyRewardedCompleted(MaxRewardedAdListener maxRewardedAdListener, MaxAd maxAd)
    {
    }
}
