package scanlog;

import java.util.AbstractList;

// An immutable list: AbstractList refuses every change.
public abstract class FixedList extends AbstractList<Object> {
    public static final ListCursor EMPTY_CURSOR = new ListCursor();
}
