/*
 * Holds a progress value and a max, and redraws on every change. onDraw derives everything from
 * the view's current size. It draws a grey full ring, then an orange arc from twelve o'clock, then
 * the whole-number percentage centred in black.
 */
package com.example.imagebackgroundremove.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring filled clockwise to progress / max, with the percentage in its middle. */
public class DonutProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private int max = 100;

    public DonutProgress(Context context) {
        super(context);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        // Zero or negative values are ignored, so onDraw never divides by zero.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public void setProgress(float progress) {
        // Clamped only from above: 150 with max 100 becomes 100, but a negative value is kept as
        // given.
        this.progress = Math.min(progress, max);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A tenth of the width, but never under 4px. For example, a 200px view gets a 20px ring.
        float stroke = Math.max(4, getWidth() / 10f);
        // Insetting by half the stroke keeps the thick ring inside the view's bounds.
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.rgb(255, 152, 0));
        // -90 degrees is the top. For example, progress 25 of 100 sweeps 90 degrees clockwise.
        canvas.drawArc(oval, -90, 360 * progress / max, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextSize(getHeight() / 4f);
        paint.setTextAlign(Paint.Align.CENTER);
        // The int cast truncates, so 37.9 of 100 shows "37%". The height/12 drop roughly centres
        // the digits on the baseline.
        canvas.drawText((int) (progress * 100 / max) + "%", getWidth() / 2f, getHeight() / 2f + getHeight() / 12f, paint);
    }
}
