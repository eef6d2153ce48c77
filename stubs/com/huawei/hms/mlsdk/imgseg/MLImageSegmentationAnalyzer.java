// Stand-in for Huawei ML Kit body segmentation (an ML model, not served): the "model" keeps the
// whole frame as foreground (an ARGB copy of it). A frame with no usable bitmap, or an analyzer
// already stopped, fails the task. Results arrive on the main looper.
package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.mlsdk.common.MLFrame;

import java.io.IOException;

public class MLImageSegmentationAnalyzer {
    private boolean stopped;

    public Task<MLImageSegmentation> asyncAnalyseFrame(MLFrame frame) {
        TaskCompletionSource<MLImageSegmentation> source = new TaskCompletionSource<>();
        Bitmap bitmap = frame == null ? null : frame.readBitmap();
        if (stopped) source.setException(new IllegalStateException("analyzer stopped"));
        else if (bitmap == null || bitmap.isRecycled()) source.setException(new IllegalArgumentException("frame has no bitmap"));
        else source.setResult(new MLImageSegmentation(bitmap.copy(Bitmap.Config.ARGB_8888, true)));
        return source.getTask();
    }

    public void stop() throws IOException {
        stopped = true;
    }
}
