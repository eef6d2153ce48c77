// Stand-in for AppLovin MAX (applovin-sdk, not served): a mediation adapter's rewarded listener. Only named by code nothing calls; no members here.
package com.applovin.mediation.adapter.listeners;

public interface MaxRewardedAdapterListener {
}
