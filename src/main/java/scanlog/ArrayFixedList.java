package scanlog;

import java.util.Objects;

// A FixedList over the first size slots of an array.
public final class ArrayFixedList extends FixedList {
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
