package scanlog;

import java.util.AbstractList;
import java.util.Objects;

// An immutable list over the first size slots of an array: AbstractList refuses every change.
public final class ArrayFixedList extends AbstractList<Object> {
    public static final ArrayFixedList EMPTY = new ArrayFixedList(new Object[0], 0);
    private final Object[] items;
    private final int size;

    public ArrayFixedList(Object[] items, int size) {
        this.items = items;
        this.size = size;
    }

    @Override
    public Object get(int index) {
        return this.items[Objects.checkIndex(index, this.size)];
    }

    @Override
    public int size() {
        return this.size;
    }
}
