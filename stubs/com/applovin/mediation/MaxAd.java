// Stand-in for AppLovin MAX (applovin-sdk, not served): a served ad. Only named by code nothing calls; it has no members here.
package com.applovin.mediation;

public interface MaxAd {
}
