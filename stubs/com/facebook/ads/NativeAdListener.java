// Stand-in for the Facebook Audience Network (audience-network-sdk, not served): the listener of a native or native banner ad.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
