package pools;

// Keeps up to max released objects for reuse.
public final class ObjectPool {
    private final Object[] items;
    private int size;

    public ObjectPool(int max) {
        this.items = new Object[max];
    }

    // null when the pool is empty
    public Object acquire() {
        if (this.size == 0) {
            return null;
        }
        Object item = this.items[--this.size];
        this.items[this.size] = null;
        return item;
    }

    public void release(Object item) {
        if (this.size < this.items.length) {
            this.items[this.size++] = item;
        }
    }
}
