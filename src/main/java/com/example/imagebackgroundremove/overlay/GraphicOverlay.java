/*
 * A transparent view laid over the photo; clear() only asks for a redraw, through postInvalidate,
 * which Android allows from any thread.
 */
package com.example.imagebackgroundremove.overlay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A transparent layer over the photo on the crop screens; clear() wipes what it shows.
 */
public class GraphicOverlay extends View {
    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        postInvalidate();
    }
}
