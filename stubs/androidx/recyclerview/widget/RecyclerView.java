// Stand-in for androidx's RecyclerView, whose members called here are package-private: the
// positions and flags of its children, and the updates its layout was told of.
package androidx.recyclerview.widget;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView {
    public final List<Child> children = new ArrayList<>();
    public final List<String> layoutUpdates = new ArrayList<>();
    public final State mState = new State();
    // Items were added, removed or moved since the last layout.
    public boolean mItemsAddedOrRemoved;

    public RecyclerView(int childCount) {
        for (int i = 0; i < childCount; i++) {
            this.children.add(new Child(i));
        }
    }

    // Removes count items at start; pre-layout positions move only with applyToPreLayout.
    public void offsetPositionRecordsForRemove(int start, boolean applyToPreLayout, int count) {
        for (Child child : this.children) {
            if (child.position >= start + count) {
                child.offset(-count, applyToPreLayout);
            } else if (child.position >= start) {
                child.removed = true;
                child.offset(-count, applyToPreLayout);
                child.position = start - 1;
            }
        }
    }

    public void offsetForInsert(int start, int count) {
        for (Child child : this.children) {
            if (child.position >= start) {
                child.offset(count, false);
            }
        }
    }

    public void offsetForMove(int from, int to) {
        int start = Math.min(from, to);
        int end = Math.max(from, to);
        for (Child child : this.children) {
            if (child.position == from) {
                child.offset(to - from, false);
            } else if (child.position >= start && child.position <= end) {
                child.offset(from < to ? -1 : 1, false);
            }
        }
    }

    public void markChanged(int start, int count) {
        for (Child child : this.children) {
            if (child.position >= start && child.position < start + count) {
                child.changed = true;
            }
        }
    }

    public static final class State {
        // Items removed since the last layout.
        public int mDeletedInvisibleItemCountSincePreviousLayout;
    }

    public static final class Child {
        public int position;
        public int preLayoutPosition;
        public boolean removed;
        public boolean changed;

        Child(int position) {
            this.position = position;
            this.preLayoutPosition = position;
        }

        void offset(int by, boolean applyToPreLayout) {
            this.position += by;
            if (applyToPreLayout) {
                this.preLayoutPosition += by;
            }
        }
    }
}
