/*
 * Extends NestedScrollingChild2 with a dispatchNestedScroll overload that also takes a consumed
 * array.
 */
package view;

import androidx.core.view.NestedScrollingChild2;

public interface NestedScrollDispatch extends NestedScrollingChild2 {
    void dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type, int[] consumed);
}
