// Stand-in for ML Kit face detection (com.google.mlkit:face-detection, not served): one found face.
package com.google.mlkit.vision.face;

public class Face {
}
