/*
 * Animates a crop overlay and an image's matrix together, from a recorded start state to a
 * recorded end state, over 300 ms with ease-in-out timing. The caller first calls setStartState,
 * which rewinds the animation and snapshots the overlay's current crop window, eight point values
 * and the nine matrix values. It then moves the overlay and image and calls setEndState to
 * snapshot the target, then starts the animation. On each frame, applyTransformation linearly
 * blends every snapshot by the interpolated fraction and pushes the result into the overlay and
 * the ImageView. The current* arrays are reused on every frame rather than allocated.
 */
package app.crop.anim;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.example.imagebackgroundremove.cropper.CropOverlayView;

public final class CropAnimation extends Animation implements Animation.AnimationListener {

    public final CropOverlayView cropOverlayView;

    public final ImageView imageView;

    public final float[] startCropPoints = new float[8];

    public final float[] endCropPoints = new float[8];

    public final RectF startCropRect = new RectF();

    public final RectF endCropRect = new RectF();

    /**
     * Holds the nine values of Android's 3x3 Matrix as returned by Matrix.getValues.
     */
    public final float[] startImageMatrix = new float[9];

    public final float[] endImageMatrix = new float[9];

    public final RectF currentCropRect = new RectF();

    public final float[] currentCropPoints = new float[8];

    public final float[] currentImageMatrix = new float[9];

    public CropAnimation(ImageView imageView, CropOverlayView cropOverlayView) {
        this.imageView = imageView;
        this.cropOverlayView = cropOverlayView;
        // The duration is 300 ms, and fillAfter keeps the final frame applied after the animation
        // ends.
        setDuration(300);
        setFillAfter(true);
        setInterpolator(new AccelerateDecelerateInterpolator());
        setAnimationListener(this);
    }

    /**
     * The pts array must hold at least eight values. The crop rect is read from the overlay
     * itself, so call this before the overlay's window is moved.
     */
    public void setStartState(float[] pts, Matrix matrix) {
        reset();
        System.arraycopy(pts, 0, startCropPoints, 0, 8);
        startCropRect.set(cropOverlayView.getCropWindowRect());
        matrix.getValues(startImageMatrix);
    }

    /**
     * Unlike setStartState, this does not reset the animation, so call it after setStartState and
     * before starting.
     */
    public void setEndState(float[] pts, Matrix matrix) {
        System.arraycopy(pts, 0, endCropPoints, 0, 8);
        endCropRect.set(cropOverlayView.getCropWindowRect());
        matrix.getValues(endImageMatrix);
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // Each value is start + (end - start) * t. For example, a left edge going from 100 to 200
        // at t = 0.25 gives 100 + 100 * 0.25 = 125.
        RectF rectF = currentCropRect;
        float f = startCropRect.left;
        rectF.left = f + ((endCropRect.left - f) * interpolatedTime);
        float f2 = startCropRect.top;
        rectF.top = f2 + ((endCropRect.top - f2) * interpolatedTime);
        float f3 = startCropRect.right;
        rectF.right = f3 + ((endCropRect.right - f3) * interpolatedTime);
        float f4 = startCropRect.bottom;
        rectF.bottom = f4 + ((endCropRect.bottom - f4) * interpolatedTime);
        cropOverlayView.setCropWindowRect(rectF);
        int i = 0;
        while (true) {
            float[] fArr = currentCropPoints;
            if (i >= fArr.length) {
                break;
            }
            fArr[i] = startCropPoints[i] + ((endCropPoints[i] - startCropPoints[i]) * interpolatedTime);
            i++;
        }
        // The blended points are passed with the image view's current size.
        cropOverlayView.setBounds(currentCropPoints, imageView.getWidth(), imageView.getHeight());
        int i2 = 0;
        while (true) {
            float[] fArr2 = currentImageMatrix;
            if (i2 >= fArr2.length) {
                break;
            }
            fArr2[i2] = startImageMatrix[i2] + ((endImageMatrix[i2] - startImageMatrix[i2]) * interpolatedTime);
            i2++;
        }
        // The matrix values are blended one by one and then written back into the view's own
        // matrix object.
        Matrix m = imageView.getImageMatrix();
        m.setValues(currentImageMatrix);
        imageView.setImageMatrix(m);
        imageView.invalidate();
        cropOverlayView.invalidate();
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Detaches the finished animation from the image view.
        imageView.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
