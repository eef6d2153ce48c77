/*
 * Draws the image first, then writes the view's contentDescription over it. drawWord is static so
 * that WordImageButton can share the same text drawing.
 */
package com.example.imagebackgroundremove.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that writes its contentDescription over its image, for controls whose image is a
 * plain placeholder shape. The word is part of the view, so it hides and shows with it.
 */
public class WordImageView extends AppCompatImageView {
    /**
     * One Paint is shared by every instance, and drawWord resets its size, style and colour on
     * each call, so no setting carries over from one view to the next.
     */
    private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWord(this, canvas);
    }

    /**
     * Writes the view's contentDescription in its middle, white edged in black so that it reads on
     * any colour, at 12sp or smaller to fit its width.
     */
    static void drawWord(View view, Canvas canvas) {
        CharSequence word = view.getContentDescription();
        float scaled = view.getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(12 * scaled);
        // The text is measured at full 12sp before deciding whether it has to shrink.
        float width = paint.measureText(word, 0, word.length());
        float room = view.getWidth() - 4 * scaled;
        // Shrinks in proportion to fit the width less a 2sp margin each side. For example, at
        // scaledDensity 2, a word measuring 120px in a 100px view gets room 92 and a size of
        // 24*92/120 = 18.4px.
        if (width > room) paint.setTextSize(12 * scaled * room / width);
        // ascent is negative, so this baseline centres the glyphs vertically in the view.
        float y = (view.getHeight() - paint.ascent() - paint.descent()) / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(scaled * 2);
        paint.setColor(Color.BLACK);
        // The black stroke pass comes first and the white fill is drawn over it, leaving the black
        // showing only as an outline.
        canvas.drawText(word, 0, word.length(), view.getWidth() / 2f, y, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawText(word, 0, word.length(), view.getWidth() / 2f, y, paint);
    }
}
