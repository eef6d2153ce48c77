// Stand-in for Google Mobile Ads (play-services-ads, not served): the options of a native ad request.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {
    public static final int ADCHOICES_BOTTOM_RIGHT = 2;

    NativeAdOptions() {
    }

    public static final class Builder {
        /**
         * The video options and AdChoices placement passed here are dropped; the SDK's builder
         * keeps them for the request.
         */
        public Builder setVideoOptions(VideoOptions options) {
            return this;
        }

        public Builder setAdChoicesPlacement(int placement) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
