/*
 * Fixes a RatingBar at five stars that move in whole steps, so getRating() is 0 to 5 in steps of
 * 1. Because these setters run after the superclass reads the layout attributes, they override any
 * values set in XML.
 */
package com.example.imagebackgroundremove.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/** Five whole stars; getRating() is the number the user tapped. */
public class StarRatingBar extends RatingBar {
    public StarRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumStars(5);
        setStepSize(1f);
    }
}
