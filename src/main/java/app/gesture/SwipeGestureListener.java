/*
 * Maps the base class's left and right swipes onto onSwipeNext and onSwipePrevious, so subclasses
 * override those two instead.
 */
package app.gesture;

import android.content.Context;

import swipe.OnSwipeTouchListener;

/**
 * Swipe listener for the preview and the creations pager: a swipe left moves to the next item, a
 * swipe right to the previous one, unless a caller overrides the direction callbacks themselves.
 */
public class SwipeGestureListener extends OnSwipeTouchListener {

    public SwipeGestureListener(Context context) {
        super(context);
    }

    @Override
    public void onSwipeLeft() {
        onSwipeNext();
    }

    @Override
    public void onSwipeRight() {
        onSwipePrevious();
    }

    /**
     * Empty by default; a swipe does nothing until a subclass overrides this or its partner.
     */
    public void onSwipeNext() {
    }

    public void onSwipePrevious() {
    }
}
