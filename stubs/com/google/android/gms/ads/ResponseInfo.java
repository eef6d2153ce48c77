// Stand-in for Google Mobile Ads (play-services-ads, not served): what the network said about a served ad.
package com.google.android.gms.ads;

public interface ResponseInfo {
    String getMediationAdapterClassName();
}
