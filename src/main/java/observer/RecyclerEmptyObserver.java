/*
 * Keeps exactly one of two views visible, the list or the empty placeholder. Once registered with
 * an adapter, it recomputes the choice from the adapter's item count on construction and on every
 * change, insertion or removal notice.
 */
package observer;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Shows emptyView in place of the list whenever the list's adapter has no rows. */
public class RecyclerEmptyObserver extends RecyclerView.AdapterDataObserver {
    private final RecyclerView recyclerView;
    private final View emptyView;

    public RecyclerEmptyObserver(RecyclerView recyclerView, View emptyView) {
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        // Runs once here so the views are already right before the first notice arrives.
        update();
    }

    private void update() {
        // A missing adapter counts as empty, the same as an adapter with zero rows.
        boolean empty = recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onChanged() {
        update();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        update();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        update();
    }
}
