/*
 * Holds the song length, the widest loop allowed, the loop's start and end, and the play position,
 * all in milliseconds. setDurationRange must come first: until duration is positive, touches are
 * ignored and every mark is drawn at x=0. A press picks the nearer handle and asks the listener to
 * play. Moves drag that handle, keeping the range ordered and no wider than maxRange. Lifting
 * re-reports both ends and then signals completion. setPlayProgress only moves the red mark.
 */
package com.example.imagebackgroundremove.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar over the song's length with two handles that set the looped range and a mark at the play
 * position. Dragging a handle reports the new start or end; lifting reports the seek as done.
 */
public class PlayMusicControllerView extends View {

    public interface OnMusicPlayControllerListener {
        void onSeekStartChanged(long startPosition);

        void onSeekEndChanged(long endPosition);

        void onSeekCompleted();

        void onPlayRequested();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnMusicPlayControllerListener listener;
    /**
     * All in milliseconds, with 0 <= start <= end <= duration after any touch.
     */
    private long duration, maxRange, start, end, progress;
    /**
     * Which handle the current gesture moves; it is chosen once on ACTION_DOWN and kept for the
     * rest of the gesture.
     */
    private boolean draggingStart;

    public PlayMusicControllerView(Context context) {
        super(context);
    }

    public PlayMusicControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMusicPlayControllerListener(OnMusicPlayControllerListener listener) {
        this.listener = listener;
    }

    /** The song is duration ms long; the range starts at 0 and spans at most maxRange ms. */
    public void setDurationRange(long duration, long maxRange) {
        this.duration = duration;
        this.maxRange = maxRange;
        start = 0;
        // For a 180000 ms song with a 30000 ms maximum, the range starts as 0 to 30000.
        end = Math.min(duration, maxRange);
    }

    public void setPlayProgress(long position) {
        progress = position;
        postInvalidate();
    }

    /** Reports the current range to the listener and redraws. */
    public void refresh() {
        if (listener != null) {
            listener.onSeekStartChanged(start);
            listener.onSeekEndChanged(end);
        }
        invalidate();
    }

    private float toX(long ms) {
        // Maps milliseconds to pixels in proportion to the width. With no duration, everything
        // maps to 0, so there is no division by zero.
        return duration <= 0 ? 0 : getWidth() * (float) ms / duration;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        paint.setColor(Color.DKGRAY);
        canvas.drawRect(0, h / 3, getWidth(), h * 2 / 3, paint);
        paint.setColor(Color.rgb(255, 152, 0));
        canvas.drawRect(toX(start), h / 3, toX(end), h * 2 / 3, paint);
        paint.setColor(Color.WHITE);
        canvas.drawRect(toX(start) - 4, 0, toX(start) + 4, h, paint);
        canvas.drawRect(toX(end) - 4, 0, toX(end) + 4, h, paint);
        paint.setColor(Color.RED);
        canvas.drawRect(toX(progress) - 2, 0, toX(progress) + 2, h, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are ignored until there is a song and the view has been laid out, since the
        // mapping below divides by both.
        if (duration <= 0 || getWidth() == 0) {
            return false;
        }
        // Converts the touch x back to milliseconds, clamped to the song. For example, width 1000
        // and duration 60000 turn x=250 into 15000.
        long at = Math.max(0, Math.min(duration, (long) (event.getX() / getWidth() * duration)));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer handle wins, and an exact tie goes to the end handle.
                draggingStart = Math.abs(at - start) < Math.abs(at - end);
                if (listener != null) {
                    listener.onPlayRequested();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (draggingStart) {
                    start = Math.min(at, end);
                    // Moving start left can widen the range past maxRange, so end follows it. For
                    // example, with max 30000 and a range of 10000 to 40000, dragging start to
                    // 5000 pulls end to 35000.
                    end = Math.min(end, start + maxRange);
                    if (listener != null) listener.onSeekStartChanged(start);
                } else {
                    end = Math.max(at, start);
                    // This mirrors the start case: dragging end right past start+maxRange pulls
                    // start along behind it.
                    start = Math.max(start, end - maxRange);
                    if (listener != null) listener.onSeekEndChanged(end);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onSeekStartChanged(start);
                    listener.onSeekEndChanged(end);
                    // Both ends are sent again before completion, so the listener holds the final
                    // range even if it ignored the move callbacks.
                    listener.onSeekCompleted();
                }
                return true;
        }
        // Other actions, such as ACTION_CANCEL, get View's default handling and do not report a
        // seek.
        return super.onTouchEvent(event);
    }
}
