/*
 * Drives AdapterUpdateDispatcher over an eight-child RecyclerView, with the constructor wiring in
 * a pool of 30 ops, the queue of adapter ops and the list of postponed ops. The tests check what
 * reaches the layout log, each child's normal and pre-layout position, and how positions map
 * through postponed ops.
 */
package app.scheduling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import listupdate.AdapterCallback;
import listupdate.UpdateOp;

import org.junit.Test;

import pools.ObjectPool;

public class AdapterUpdatesTest {
    private final RecyclerView recyclerView = new RecyclerView(8);
    private final ArrayList<UpdateOp> adapterOps = new ArrayList<>();
    private final ArrayList<UpdateOp> postponedOps = new ArrayList<>();
    private final AdapterUpdateDispatcher helper = new AdapterUpdateDispatcher();

    public AdapterUpdatesTest() {
        // Ops are taken from and released to this pool, which hands back the latest release first.
        this.helper.provider = new ObjectPool(30);
        this.helper.adapter = this.adapterOps;
        this.helper.pending = this.postponedOps;
        this.helper.postponed = new AdapterCallback(this.recyclerView);
    }

    private List<Integer> positions(boolean preLayout) {
        return this.recyclerView.children.stream().map(child -> preLayout ? child.preLayoutPosition : child.position).toList();
    }

    private UpdateOp op(int cmd, int positionStart, int itemCount) {
        return this.helper.obtainUpdateOp(cmd, positionStart, itemCount);
    }

    @Test
    public void updatesAreQueuedAppliedAndRecycled() {
        UpdateOp remove = op(2, 9, 1);
        this.adapterOps.addAll(List.of(op(1, 2, 2), op(8, 0, 3), remove));
        assertTrue(this.helper.hasPendingUpdates());
        // Expected to mark child 0 changed at once and to reach the layout log ahead of the three
        // queued ops.
        this.helper.addUpdateOp(op(4, 0, 1));
        assertTrue(this.recyclerView.children.get(0).changed);
        this.helper.dispatchUpdates();
        assertFalse(this.helper.hasPendingUpdates());
        assertTrue(this.postponedOps.isEmpty());
        assertEquals(List.of("UpdateOp{cmd=4, positionStart=0, itemCount=1}", "UpdateOp{cmd=1, positionStart=2, itemCount=2}",
                "UpdateOp{cmd=8, positionStart=0, itemCount=3}", "UpdateOp{cmd=2, positionStart=9, itemCount=1}"), this.recyclerView.layoutUpdates);
        // Add at 2 of 2 gives 0,1,4..9; moving 0 to 3 gives 3,0,4..9; removing 9 flags the last
        // child and sets its position to 8.
        assertEquals(List.of(3, 0, 4, 5, 6, 7, 8, 8), positions(false));
        assertEquals(1, this.recyclerView.mState.mDeletedInvisibleItemCountSincePreviousLayout);
        assertTrue(this.recyclerView.mItemsAddedOrRemoved);
        assertTrue(this.recyclerView.children.get(7).removed);
        // The remove was the last op released, so the pool hands it out next.
        assertSame(remove, op(1, 0, 1));
    }

    @Test
    public void postponedRemoveLeavesPreLayoutPositions() {
        // Expected to apply now but stay postponed for pre-layout: children 1 and 2 go to 0,
        // children 3 to 7 drop by 2, and pre-layout stays 0 to 7.
        this.helper.addUpdateOp(op(2, 1, 2));
        assertEquals(List.of(0, 0, 0, 1, 2, 3, 4, 5), positions(false));
        assertEquals(List.of(0, 1, 2, 3, 4, 5, 6, 7), positions(true));
        assertEquals(0, this.recyclerView.mState.mDeletedInvisibleItemCountSincePreviousLayout);
        assertTrue(this.recyclerView.mItemsAddedOrRemoved);
        // Cmd 16 is none of the four kinds, so it is refused.
        assertThrows(IllegalArgumentException.class, () -> this.helper.addUpdateOp(op(16, 0, 1)));
    }

    @Test
    public void preLayoutRemoveIsMappedThroughPostponedOps() {
        // With an add at 0 of 2 postponed, removing 2 to 4 removes old positions 0 to 2.
        this.helper.addUpdateOp(op(1, 0, 2));
        this.helper.dispatchPreLayout(op(2, 2, 3));
        assertEquals(List.of("UpdateOp{cmd=2, positionStart=0, itemCount=3}"), this.recyclerView.layoutUpdates);
        assertEquals(3, this.recyclerView.mState.mDeletedInvisibleItemCountSincePreviousLayout);
        // Every pre-layout position drops by 3, so children 0 to 2 go negative.
        assertEquals(List.of(-3, -2, -1, 0, 1, 2, 3, 4), positions(true));
        // Pre-layout dispatch refuses adds and moves.
        assertThrows(IllegalArgumentException.class, () -> this.helper.dispatchPreLayout(op(1, 0, 1)));
        assertThrows(IllegalArgumentException.class, () -> this.helper.dispatchPreLayout(op(8, 0, 1)));
    }

    @Test
    public void preLayoutUpdateSplitsIntoRuns() {
        // With a remove at 2 of 2 postponed, updating 1 to 3 updates old 1, then old 4 and 5.
        this.helper.addUpdateOp(op(2, 2, 2));
        this.helper.dispatchPreLayout(op(4, 1, 3));
        assertEquals(List.of("UpdateOp{cmd=4, positionStart=1, itemCount=1}", "UpdateOp{cmd=4, positionStart=4, itemCount=2}"), this.recyclerView.layoutUpdates);
        // Children 4 and 5 form the second run; child 6 lies past it and stays unchanged.
        assertTrue(this.recyclerView.children.get(4).changed);
        assertFalse(this.recyclerView.children.get(6).changed);
    }

    @Test
    public void positionsMapThroughPostponedOps() {
        this.postponedOps.add(op(2, 2, 3));
        // Position 6 lies past the removed range 2 to 4, so it maps to 6 minus 3, while position 3
        // lies inside it and gives -1.
        assertEquals(3, this.helper.findPositionOffset(6, 0));
        assertEquals(-1, this.helper.findPositionOffset(3, 0));
        this.postponedOps.set(0, op(2, 2, 2));
        // Position 4 after a remove at 2 of 2 maps back to 6.
        assertEquals(6, this.helper.updatePosition(4, 4));
        this.postponedOps.set(0, op(1, 2, 3));
        // Position 6 after an add at 2 of 3 maps back to 3.
        assertEquals(3, this.helper.updatePosition(6, 4));
        this.postponedOps.set(0, op(1, 2, 2));
        assertEquals(7, this.helper.findPositionOffset(5, 0));
        assertTrue(this.helper.canFindInPreLayout(3));
        assertFalse(this.helper.canFindInPreLayout(4));
    }
}
