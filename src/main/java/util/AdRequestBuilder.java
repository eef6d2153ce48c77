/*
 * Returns a new default Google Mobile Ads request on each call, with no targeting or extras added.
 */
package util;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * Builds the ad request the native ad loaders send.
 */
public class AdRequestBuilder {
    public AdRequest build(Context context) {
        return new AdRequest.Builder().build();
    }
}
