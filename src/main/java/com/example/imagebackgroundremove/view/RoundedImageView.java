/*
 * Clips each draw to a rounded rectangle the size of the view, then lets the ImageView draw inside
 * that clip. Only the canvas is shaped; the drawable itself is never altered.
 */
package com.example.imagebackgroundremove.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView drawn with rounded corners. It clips the canvas and keeps the drawable it is given,
 * so the share screens can read the loaded BitmapDrawable back.
 */
public class RoundedImageView extends AppCompatImageView {
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    /**
     * 12dp converted to pixels. For example, a density of 3 gives a 36px corner radius.
     */
    private final float radius = 12 * getResources().getDisplayMetrics().density;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // The clip must come before super.onDraw, or the image would be drawn with square corners.
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
