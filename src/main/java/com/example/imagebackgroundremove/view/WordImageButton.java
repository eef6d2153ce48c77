/*
 * After the button draws its image and background, the shared WordImageView routine writes the
 * contentDescription on top.
 */
package com.example.imagebackgroundremove.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/** An ImageButton that writes its contentDescription over its image, as WordImageView does. */
public class WordImageButton extends AppCompatImageButton {
    public WordImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This call runs after super.onDraw so the word lands above the image rather than under
        // it.
        WordImageView.drawWord(this, canvas);
    }
}
