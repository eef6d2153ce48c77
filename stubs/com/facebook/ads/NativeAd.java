// Stand-in for the Facebook Audience Network (audience-network-sdk, not served): a native ad (loads answer NO_FILL, see NativeAdBase).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * Does nothing here, where the real SDK wires the views for clicks and impressions of the
     * loaded ad.
     */
    public void registerViewForInteraction(View view, MediaView adIconView, MediaView mediaView, List<View> clickableViews) {
    }
}
