/*
 * Passes adapter update operations on to a RecyclerView: each dispatched op is appended as text to
 * its layoutUpdates, adds and moves shift item positions and set mItemsAddedOrRemoved, and changes
 * only mark items.
 */
package listupdate;

import androidx.recyclerview.widget.RecyclerView;

// Applies adapter updates to a RecyclerView and tells its layout of them.
public final class AdapterCallback {
    public final RecyclerView recyclerView;

    public AdapterCallback(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void onDispatch(UpdateOp op) {
        // Stored as text, so later reuse of the op does not alter the log.
        this.recyclerView.layoutUpdates.add(op.toString());
    }

    public void offsetForAdd(int positionStart, int itemCount) {
        this.recyclerView.offsetForInsert(positionStart, itemCount);
        this.recyclerView.mItemsAddedOrRemoved = true;
    }

    public void offsetForMove(int from, int to) {
        this.recyclerView.offsetForMove(from, to);
        this.recyclerView.mItemsAddedOrRemoved = true;
    }

    public void markItemsChanged(int positionStart, int itemCount) {
        this.recyclerView.markChanged(positionStart, itemCount);
    }
}
