// Stand-in for ML Kit face detection (an ML model, not served): the "model" finds one face in each
// image it is given. Listeners run on the main thread (play-services-tasks' default).
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.Collections;
import java.util.List;

public class FaceDetector {
    public Task<List<Face>> process(InputImage image) {
        return Tasks.forResult(Collections.singletonList(new Face()));
    }
}
