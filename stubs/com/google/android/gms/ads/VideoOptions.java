// Stand-in for Google Mobile Ads (play-services-ads, not served): the video options of a native ad request.
package com.google.android.gms.ads;

public final class VideoOptions {
    VideoOptions() {
    }

    public static final class Builder {
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
