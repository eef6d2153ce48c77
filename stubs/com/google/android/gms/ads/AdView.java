// Stand-in for Google Mobile Ads (play-services-ads, not served): a banner ad view.
// loadAd answers no-fill on the main looper through the AdListener set on it; the view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
        // A second size is taken silently here, where the real view throws IllegalStateException
        // if the size is set twice.
        adSize = size;
    }

    /** As the real view does, the unit can be set once only. */
    public void setAdUnitId(String id) {
        if (adUnitId != null) {
            throw new IllegalStateException("The ad unit ID can only be set once on AdView.");
        }
        adUnitId = id;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * No check is made that size and unit ID were set, where the real view throws
     * IllegalStateException if either is missing before loadAd.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(LoadAdError.noFill());
            }
        });
    }

    public void destroy() {
    }
}
