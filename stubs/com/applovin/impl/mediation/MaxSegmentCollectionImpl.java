// Stand-in for AppLovin MAX (applovin-sdk, not served): the SDK's own MaxSegmentCollection and builder. Only named by code nothing calls.
package com.applovin.impl.mediation;

import com.applovin.mediation.MaxSegmentCollection;

public class MaxSegmentCollectionImpl implements MaxSegmentCollection {
    public static class BuilderImpl implements MaxSegmentCollection.Builder {
    }
}
