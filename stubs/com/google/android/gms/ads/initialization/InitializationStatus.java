// Stand-in for Google Mobile Ads (play-services-ads, not served): the state MobileAds.initialize reports.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
