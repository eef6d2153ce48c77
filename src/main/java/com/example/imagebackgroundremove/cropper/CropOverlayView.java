/*
 * Holds one crop rectangle and redraws whenever it or the image corners change. Each draw dims the
 * whole view except that rectangle, then strokes a white frame around it. The rectangle goes in
 * and out only by copying, so a caller's RectF is never shared with the view.
 */
package com.example.imagebackgroundremove.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the crop window (in view pixels) over the image: the outside dimmed, the window framed.
 */
public class CropOverlayView extends View {
    private final RectF cropWindow = new RectF();
    /**
     * Eight floats, one x,y pair per image corner, filled by setBounds.
     */
    private final float[] bounds = new float[8];
    private final Paint dim = new Paint(), frame = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropOverlayView(Context context) {
        this(context, null);
    }

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ARGB: the 0x99 alpha byte is 153 of 255, so the photo shows through at roughly 40
        // percent.
        dim.setColor(0x99000000);
        frame.setColor(Color.WHITE);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(3f);
    }

    public RectF getCropWindowRect() {
        // Hands back a copy, so callers cannot move the window without going through
        // setCropWindowRect.
        return new RectF(cropWindow);
    }

    public void setCropWindowRect(RectF rect) {
        cropWindow.set(rect);
        invalidate();
    }

    /** The image's corners in view pixels (x0,y0 .. x3,y3) inside a view of width x height. */
    public void setBounds(float[] points, int width, int height) {
        System.arraycopy(points, 0, bounds, 0, 8);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An empty rectangle, which is what a new view holds, draws nothing at all, not even the
        // dimming.
        if (cropWindow.isEmpty()) return;
        Path outside = new Path();
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        // The inner rectangle winds counter-clockwise against the outer clockwise one, so under
        // the default winding fill rule its inside sums to zero and is left undimmed.
        outside.addRect(cropWindow, Path.Direction.CCW);
        canvas.drawPath(outside, dim);
        canvas.drawRect(cropWindow, frame);
    }
}
