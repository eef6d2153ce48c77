package view;

public interface NestedScrollDispatch extends NestedScrollBase {
    /**
     * The trailing consumed array takes back the distances the parent used.
     */
    void dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type, int[] consumed);
}
