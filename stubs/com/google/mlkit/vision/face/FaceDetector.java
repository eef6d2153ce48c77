// Stand-in for ML Kit face detection (an ML model, not served): the "model" finds one face in each
// image it is given, covering the whole image; a closed detector fails the task. Listeners run on
// the main thread (play-services-tasks' default).
package com.google.mlkit.vision.face;

import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.util.Collections;
import java.util.List;

public class FaceDetector implements Closeable {
    private final FaceDetectorOptions options;
    private boolean closed;

    FaceDetector(FaceDetectorOptions options) {
        this.options = options;
    }

    public Task<List<Face>> process(InputImage image) {
        if (closed) return Tasks.forException(new IllegalStateException("detector closed"));
        return Tasks.forResult(Collections.singletonList(new Face(new Rect(0, 0, image.getWidth(), image.getHeight()))));
    }

    @Override
    public void close() {
        closed = true;
    }
}
