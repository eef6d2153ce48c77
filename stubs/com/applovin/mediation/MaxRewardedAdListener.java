// Stand-in for AppLovin MAX (applovin-sdk, not served): the listener of a rewarded ad. Only named by code nothing calls; it has no members here.
package com.applovin.mediation;

public interface MaxRewardedAdListener {
}
