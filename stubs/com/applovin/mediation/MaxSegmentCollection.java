// Stand-in for AppLovin MAX (applovin-sdk, not served): a collection of audience segments and its builder. Only named by code nothing calls.
package com.applovin.mediation;

public interface MaxSegmentCollection {
    interface Builder {
    }
}
