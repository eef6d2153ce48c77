// Stand-in for ML Kit face detection (com.google.mlkit:face-detection, not served): detector options.
// The stand-in "model" has no modes, so the builder takes them and changes nothing.
package com.google.mlkit.vision.face;

public class FaceDetectorOptions {
    public static class Builder {
        public Builder setPerformanceMode(int mode) {
            return this;
        }

        public Builder setLandmarkMode(int mode) {
            return this;
        }

        public Builder setClassificationMode(int mode) {
            return this;
        }

        public FaceDetectorOptions build() {
            return new FaceDetectorOptions();
        }
    }
}
