/*
 * Both constructors pass straight to DonutProgress, so it draws and behaves exactly like its
 * parent ring.
 */
package com.example.imagebackgroundremove.view;

import android.content.Context;
import android.util.AttributeSet;

/** The download dialog's progress ring (the same ring as DonutProgress). */
public class DonutProgressWhite extends DonutProgress {
    public DonutProgressWhite(Context context) {
        super(context);
    }

    public DonutProgressWhite(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
