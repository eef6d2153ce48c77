/*
 * Turns touches on a RecyclerView into row clicks and long presses without consuming them.
 * onInterceptTouchEvent feeds a GestureDetector only while a row is under the finger. A completed
 * tap reports onItemClick, and the detector's onLongPress reports onItemLongClick for the row at
 * the press point. Each position comes from getChildAdapterPosition.
 */
package com.example.imagebackgroundremove.activity;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Reports taps and long presses on a RecyclerView's rows with the row's adapter position. */
public class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {

    public interface ItemClickListener {
        void onItemClick(View view, int position);

        /**
         * The default does nothing, so listeners may handle taps only.
         */
        default void onItemLongClick(View view, int position) {
        }
    }

    private final GestureDetector detector;
    private final ItemClickListener listener;

    public RecyclerItemTouchListener(Context context, RecyclerView recyclerView, ItemClickListener listener) {
        this.listener = listener;
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes detector.onTouchEvent report true on the up event of a tap,
                // and that is the moment onItemClick fires.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The row is looked up again at the long-press point, because the detector does
                // not pass a view.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    // getChildAdapterPosition gives NO_POSITION (-1) for a row that is no longer
                    // bound, such as one being removed.
                    listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // Touches over gaps between rows never reach the detector, so no click or long press can
        // start there.
        if (child != null && detector.onTouchEvent(e)) {
            listener.onItemClick(child, rv.getChildAdapterPosition(child));
        }
        // Returning false never claims the gesture, so scrolling and the rows' own touch handling
        // keep working.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
