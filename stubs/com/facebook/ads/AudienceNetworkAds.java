// Stand-in for the Facebook Audience Network (audience-network-sdk, not served): the SDK entry point.
// There is no ad network here: initialising does nothing.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
