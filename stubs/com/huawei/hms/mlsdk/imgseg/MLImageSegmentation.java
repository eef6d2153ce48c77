// Stand-in for Huawei ML Kit body segmentation (not served): a segmentation result.
package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;

public class MLImageSegmentation {
    private final Bitmap foreground;

    public MLImageSegmentation(Bitmap foreground) {
        this.foreground = foreground;
    }

    /** The person cut out of the frame, on a transparent ground. */
    public Bitmap getForeground() {
        return foreground;
    }
}
