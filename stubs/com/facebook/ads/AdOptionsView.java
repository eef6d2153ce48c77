// Stand-in for the Facebook Audience Network (audience-network-sdk, not served): the "AdChoices" view of a native ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {
    /**
     * The ad and layout are ignored and the view stays empty, where the real AdChoices view shows
     * the options icon for the given ad.
     */
    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
