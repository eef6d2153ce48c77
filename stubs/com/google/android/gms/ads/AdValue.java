// Stand-in for Google Mobile Ads (play-services-ads, not served): the value of a paid ad event (never raised here: no ad is ever served).
package com.google.android.gms.ads;

public interface AdValue {
    long getValueMicros();

    int getPrecisionType();

    String getCurrencyCode();
}
