// Stand-in for Google Mobile Ads (play-services-ads, not served): the paid-event callback of a served ad.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}
